/*
 * Holds only a uid, the key BioAuthRemind rows are stored under.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class QueryBioRemind {

    public String uid;

}
