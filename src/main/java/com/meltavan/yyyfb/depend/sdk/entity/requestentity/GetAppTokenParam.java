/*
 * Holds client_id, secret, signtype, signature and timestamp, all as plain strings.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @Description: 获取appToken的参数实体
 */
public class GetAppTokenParam {

    public String client_id;
    public String secret;
    public String signtype;
    public String signature;
    public String timestamp;

}
