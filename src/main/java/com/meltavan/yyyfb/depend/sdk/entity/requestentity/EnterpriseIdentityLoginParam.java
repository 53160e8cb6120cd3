/*
 * Five strings (app token, identity, credit code, relatedType, face picture), Serializable so
 * default Java serialization writes them whole.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import java.io.Serializable;

/**
 * @Description: 企业证件登录参数
 */
public class EnterpriseIdentityLoginParam implements Serializable {

    public String appToken ;
    public String identity ;
    public String creditCode ;
    public String relatedType ;
    public String face_picture ;
}
