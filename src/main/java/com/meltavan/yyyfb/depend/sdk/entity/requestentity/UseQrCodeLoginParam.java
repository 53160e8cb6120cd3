/*
 * Holds the app token, QR code id and access token for a QR-code login.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @category 使用二维码登录的请求参数
 */
public class UseQrCodeLoginParam {
    public String appToken;

    public String qrcode_id;
    public String access_token;
}
