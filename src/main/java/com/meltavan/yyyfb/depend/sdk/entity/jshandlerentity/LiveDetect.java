/*
 * Same shape as BiometricsAuth: a required flag and a parameter name.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class LiveDetect {


    public boolean required;
    public String paramName;
}
