/*
 * Holds a single recordId string, the key EnterpriseLoginInfo rows store.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class DeleteEnterpriseLoginInfo {


    public String recordId;

}
