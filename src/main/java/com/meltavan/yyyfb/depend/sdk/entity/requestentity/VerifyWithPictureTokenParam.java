/*
 * Plain Serializable holder for the request fields of a picture-based two-level verification.
 * Every field, including the dates, is a String.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import java.io.Serializable;

/**
 * @category 图片方式结合两级认证时的请求参数
 */
public class VerifyWithPictureTokenParam implements Serializable {
    public String appToken;


    public String fullName;

    public String nationality;

    /**
     * token信息需要传以下数据信息
     */
    public String token;

    /**
     * Dates are kept as raw strings; the class does no parsing or format check.
     */
    public String expDate;

    public String startDate;

    public String endDate;

    public String effDate;

    public String idCard;
    public String idCardType;
    public String pictureFile;
    public String verifyToken;

}
