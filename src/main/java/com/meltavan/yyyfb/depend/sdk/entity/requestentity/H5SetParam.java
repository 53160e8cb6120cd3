/*
 * Holds an accessToken and an appToken string side by side.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

public class H5SetParam  {

    public String accessToken;
    public String appToken;
}
