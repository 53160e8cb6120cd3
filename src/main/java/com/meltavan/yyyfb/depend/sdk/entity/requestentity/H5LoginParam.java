/*
 * Holds one string, appToken; a plain holder with no logic.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

public class H5LoginParam {

    public String appToken;

}
