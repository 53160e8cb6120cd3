package com.talvonia.imageloader;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class ImageUrlUtil {

    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return TextUtils.concat("https://", url).toString();
        } else {
            return url;
        }
    }
}
