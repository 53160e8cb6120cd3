/*
 * Single-field holder; the token string is its only value.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @Description: 获取应用server的appToken 的返回实体
 */
public class GetAppTokenEntity {

    public String token;
}
