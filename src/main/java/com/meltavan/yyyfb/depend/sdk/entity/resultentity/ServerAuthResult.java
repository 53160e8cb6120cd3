/*
 * Holds the access and refresh tokens returned by service authentication; both start as null.
 */
package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 服务认证(响应) key拼装秘钥
 */
public class ServerAuthResult {
    public String access_token;
    public String refresh_token;
}
