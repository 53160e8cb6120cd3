/*
 * LitePal row of four strings, looked up by uid; BioAuthInfoDao.save empties the table first.
 */
package com.meltavan.yyyfb.depend.sdk.entity.daoentity;

import com.meltavan.yyyfb.depend.sdk.litepal.crud.LitePalSupport;

public class BioAuthInfo extends LitePalSupport {


    public String uid;
    public String password;
    public String realName;
    public String mobile;

}
