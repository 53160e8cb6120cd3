/*
 * Gates picture-token verification on the registered environment name. The check passes only when
 * Setting.ENVIRONMENT is non-empty and contains "sichuan" or "quanguo", and because contains
 * matches substrings, any name holding either string passes.
 */
package com.meltavan.yyyfb.depend.sdk.core;

import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CredibleAuthStrategy {
    /**
     * 权益验证（图文数字证书）等再请求接口时，先判断该环境能不能进行该权益
     *
     * @return
     */
    public static boolean checkVerifyWithPictureTokenPermission() {
        List<String> list = new ArrayList<>();
        list.add("sichuan");
        list.add("quanguo");
        if (StringUtil.isEmpty(Setting.ENVIRONMENT)) return false;
        for (String item : list) {
            if (Setting.ENVIRONMENT.contains(item)) return true;
        }
        return false;
    }
}
