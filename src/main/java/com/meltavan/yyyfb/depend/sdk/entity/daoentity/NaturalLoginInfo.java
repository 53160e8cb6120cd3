/*
 * LitePal login-history row matched on identity; loginTime is epoch milliseconds, recordId a
 * random UUID string.
 */
package com.meltavan.yyyfb.depend.sdk.entity.daoentity;

import com.meltavan.yyyfb.depend.sdk.litepal.crud.LitePalSupport;

public class NaturalLoginInfo extends LitePalSupport {

    public String identity;
    public long loginTime;
    public String uid;
    public String recordId;

}
