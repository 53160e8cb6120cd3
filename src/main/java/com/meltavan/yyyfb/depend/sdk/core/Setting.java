/*
 * Process-wide static configuration that registerApp fills, except CLIENT_ID. The two H5 URLs
 * append fixed paths to REQUEST_URL, which stays empty until registration.
 */
package com.meltavan.yyyfb.depend.sdk.core;

public class Setting {
    public static String SIGN_KEY = "";
    public static String ENCRYPT_KEY = "";
    public static String CLIENT_ID = "";
    public static String ENVIRONMENT = "";
    public static String REQUEST_URL = "";

    public static String getH5LoginUrl() {
        return REQUEST_URL + "/h5/";
    }

    public static String getH5SettingUrl() {
        return REQUEST_URL + "/h5/#/pages/settings/index";
    }
}
