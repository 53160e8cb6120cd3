/*
 * Three token and picture strings, Serializable so default Java serialization writes them
 * together.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import java.io.Serializable;

/**
 * @Description: app二次识别参数
 */
public class AppSecondCertificationParam implements Serializable {

    public String access_token;

    public String face_picture;
    public String appToken;
}
