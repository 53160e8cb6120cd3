/*
 * Serializable holder of a logged-in person's account details, kept as public string fields that
 * callers read and write directly; only userName also has a setter.
 */
package cn.com.talvonia.sichuan.common.user.bean;

import java.io.Serializable;

/**
 * 登录账号（自然人）的信息，SsoLoginInfo.userInfo
 */
public class UserInfo implements Serializable {
    /**
     * 用户id
     */
    public String id;
    /**
     * 登录名
     */
    public String loginName;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 姓名
     */
    public String fullName;
    /**
     * 证件号码
     */
    public String identityCardNo;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 证件类型
     */
    public String zjlx;
    /**
     * 国籍
     */
    public String gj;
    /**
     * 头像地址
     */
    public String imageUrl;

    /**
     * Assigns the value as given, null or empty included, with no checks or trimming.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
