/*
 * Plain mutable holder for the string fields of a service-authentication request; it has no
 * behaviour of its own.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @category 服务认证 (请求)
 */
public class ServerAuthParam {
    public String relatedType;
    public String uuid;
    public String str_client_auth;
    public String post_type;
    public String user_type; //可选，01:个人、02:企业/机构
    public String login_type;
    public String appToken;
}
