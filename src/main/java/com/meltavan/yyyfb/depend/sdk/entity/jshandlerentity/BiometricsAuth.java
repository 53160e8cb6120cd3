/*
 * Plain holder of a required flag and a parameter name.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class BiometricsAuth {

    public boolean required;
    public String paramName;
}
