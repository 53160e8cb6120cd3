/*
 * Holds a single recordId string, the key NaturalLoginInfo rows store.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class DeleteNaturalLoginInfo {


    public String recordId;

}
