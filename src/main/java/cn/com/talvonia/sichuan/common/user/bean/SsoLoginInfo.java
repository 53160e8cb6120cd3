/*
 * Carries SSO login data: user and login type, user details, the taxpayer list and the current
 * taxpayer.
 */
package cn.com.talvonia.sichuan.common.user.bean;

import java.util.List;

public class SsoLoginInfo {

    public String userType;
    public String loginType;
    public String userID;
    public UserInfo userInfo;
    public List<CompanyBean> nsrInfoList;
    public CompanyBean nsrInfo;

}
