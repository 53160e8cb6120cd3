/*
 * Plain holder of Face ID and Touch ID flags, token and area.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class  InitPage {
    public boolean supportFaceID;
    public boolean supportTouchID;
    public String access_token;
    public String area;
}
