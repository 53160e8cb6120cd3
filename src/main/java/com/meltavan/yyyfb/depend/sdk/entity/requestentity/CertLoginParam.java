/*
 * Plain string holder: app token, mobile, credit code, pin, relatedType; not serializable.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @Description: 电子证书登录参数
 */
public class CertLoginParam {

    public String appToken;
    public String mobile;
    public String creditCode;
    public String pin;
    public String relatedType;

}
