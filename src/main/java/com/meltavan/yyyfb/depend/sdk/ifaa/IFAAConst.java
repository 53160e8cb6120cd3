/*
 * Holds the IFAA gateway address and three APPCODE values, which HTTPClient copies into its own
 * static fields when it is first constructed.
 */
package com.meltavan.yyyfb.depend.sdk.ifaa;

public class IFAAConst {

    public static String ALI_IFAA_SERVER_URL = "https://simpleifaa.market.alicloudapi.com/ifaa/sAuth";
    public static String MNO_IFAA_CODE = "";         // 一键认证的APPCODE
    public static String SIMPLE_IFAA_CODE = "";      // sAuth认证的APPCODE
    public static String SMS_IFAA_CODE = "";         // 短信认证的APPCODE

}
