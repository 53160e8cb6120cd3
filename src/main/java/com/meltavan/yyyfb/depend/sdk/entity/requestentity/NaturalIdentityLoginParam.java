/*
 * App token, identity and face picture strings, Serializable so Java serialization writes them as
 * one object.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import java.io.Serializable;

/**
 * @Description: 自然人证件登录参数
 */
public class NaturalIdentityLoginParam implements Serializable {
    public String appToken ;
    public String identity ;
    public String face_picture ;
}
