/*
 * Result of a successful user registration; face_pic and uid default to empty strings rather than
 * null.
 */
package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 注册用户成功后的回调实体
 */
public class RegisterResult {
    public String face_pic = "";
    public String uid = "";
}
