/*
 * Plain holder of login data read by the account bean: user details, the current company, all
 * companies of the account, and user and login types.
 */
package cn.com.talvonia.sclogin.demo.common.user.bean;

import java.util.List;

public class DemoSsoLoginInfo {
    public DemoUserInfo userInfo;
    public DemoCompanyBean nsrInfo; //当前纳税人信息
    public List<DemoCompanyBean> nsrInfoList; //当前登录账号下所有纳税人信息
    public String userID;
    public String userType;
    public String loginType;
}
