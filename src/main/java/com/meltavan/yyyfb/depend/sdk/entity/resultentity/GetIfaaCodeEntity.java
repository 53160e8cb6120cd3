/*
 * Holds the single appCode string returned when the fingerprint-recognition code is fetched.
 */
package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 获取指纹识别Code
 */
public class GetIfaaCodeEntity {
    public String appCode;
}
