/*
 * Constants for cloud signing: a server address, an app id, and string codes for the
 * related-person type, each described by its own comment.
 */
package com.meltavan.yyyfb.depend.sdk.util.cert;

/**
 * @Description 云签名参数
 */
public class XtSignConst {

    public static final String Address = "http://203.0.113.10:10081";
    public static final String AppId = "01";

    public static final String RELATED_TYPE_NSR = "1"; // 纳税人
    public static final String RELATED_TYPE_SHRY = "2"; // 审核人员
    public static final String RELATED_TYPE_YWRY = "3"; // 业务人员
    public static final String RELATED_TYPE_ZRR = "4"; // 自然人

}
