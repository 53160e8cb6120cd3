/*
 * Plain holder of a real name string and an enable flag.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class QueryBioLoginResult {

    public String realName;
    public boolean enable;

}
