package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * @category 证书注册(请求参数)
 */
public class UserCertRegisterParam {
    //用户姓名
    public String userName;
    //手机号
    public String mobilePhoneNumber;
    //邮箱
    public String email;

    //企业名称
    public String taxpayerName;
    //纳税人识别号 32
    public String taxpayerCode;
    //身份证号码
    public String identifyCard;

    //纳税人类型("01":个人，"02":企业/机构)
    public String userType;

    /**
     * 只有在用户类型为个人时，下面两个参数才有效
     */
    //归属地税务局统一编码
    public String taxServiceCode;
    //归属地税务局名称
    public String taxServiceName;

    /**
     * 只有在用户类型为企业时，下面两个参数才有效
     */
    //主管税务机关名称
    public String taxBureauName;
    //主管税务机关统一编码
    public String taxBureauCode;

    /**
     * This class does not enforce the user-type rules above; every field, password included,
     * defaults to null.
     */
    public String password;
}
