/*
 * LitePal login-history row: the DAO matches on identity plus creditCode, loginTime holds epoch
 * milliseconds, recordId a random UUID.
 */
package com.meltavan.yyyfb.depend.sdk.entity.daoentity;

import com.meltavan.yyyfb.depend.sdk.litepal.crud.LitePalSupport;

public class EnterpriseLoginInfo extends LitePalSupport {

    public String enterpriseName;
    public String creditCode;
    public String identity;
    public long loginTime;
    public String uid;
    public String recordId;

}
