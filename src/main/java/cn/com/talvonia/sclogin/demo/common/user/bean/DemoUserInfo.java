/*
 * Plain serializable holder of one account's user fields, all public; userName is the only field
 * that also has a setter.
 */
package cn.com.talvonia.sclogin.demo.common.user.bean;

import java.io.Serializable;

/**
 * 登录账号的用户信息（ssoLoginInfo.userInfo）
 */
public class DemoUserInfo implements Serializable {
    public String id;
    public String loginName;
    public String userName;
    public String fullName;
    public String identityCardNo;
    public String mobile;
    public String imageUrl;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
