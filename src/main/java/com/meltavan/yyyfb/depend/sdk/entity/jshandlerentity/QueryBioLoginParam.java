/*
 * Holds only a uid, the key BioAuthInfo rows are looked up by.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class QueryBioLoginParam {

    public String uid;

}
