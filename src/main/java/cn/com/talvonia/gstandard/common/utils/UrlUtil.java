/*
 * Adds a login ticket parameter to a URL through the parser utility.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.text.TextUtils;

/**
 * 地址工具
 */
public class UrlUtil {

    /**
     * 在地址的参数中加入 DZSWJ_TGC（加在 # 片段之前）；tgc 为空时地址不变
     */
    public static String appendTgc(String url, String tgc) {
        // Returns url unchanged, including null, when either value is empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(tgc)) {
            return url;
        }
        return GStandardParserTypeUtil.INSTANCE.parserTgcPath(url, tgc);
    }
}
