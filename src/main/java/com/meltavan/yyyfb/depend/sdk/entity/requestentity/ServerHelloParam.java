/*
 * Holds the client hello string and app token for a service-hello request.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @category 服务问候 (请求)
 */
public class ServerHelloParam {
    public String server_client_hello;
    public String appToken;
}
