/*
 * Holds one int, maxLimit; a plain value holder with no logic.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class QueryMaxLimit {

    public int maxLimit;

}
