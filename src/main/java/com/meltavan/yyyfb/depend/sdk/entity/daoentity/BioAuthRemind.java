/*
 * LitePal row pairing a uid with a boolean flag, stored per uid.
 */
package com.meltavan.yyyfb.depend.sdk.entity.daoentity;

import com.meltavan.yyyfb.depend.sdk.litepal.crud.LitePalSupport;

public class BioAuthRemind extends LitePalSupport {


    public String uid;
    public boolean bioFlag;

}
