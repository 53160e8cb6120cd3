/*
 * Account model that reads almost everything through the nested login-info object and its
 * userInfo, returning null or an empty string when either is missing. The constructor always
 * creates the login info and stores the user type in it. It never creates userInfo, so on a fresh
 * instance the user-detail getters return their fallbacks and the setters do nothing. The token is
 * the dzswj_tgc field. The current company and the company list also come from the login info.
 */
package cn.com.talvonia.sclogin.demo.common.user.bean;

import com.talvonia.bundle.account.bean.AccountBean;

import java.util.List;

public class DemoAccountBean extends AccountBean {
    public String loginstate;
    public DemoSsoLoginInfo ssoLoginInfo;
    public String dzswj_tgc;

    /**
     * The field is still null when the constructor runs, so this check always passes and a new
     * login-info object is created.
     */
    public DemoAccountBean(String userType) {
        if (ssoLoginInfo == null) {
            ssoLoginInfo = new DemoSsoLoginInfo();
        }

        ssoLoginInfo.userType = userType;
    }

    @Override
    public String getUserType() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.userType;
        }

        return null;
    }

    @Override
    public String getId() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.id;
        }

        return null;
    }

    @Override
    public String getName() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.fullName;
        }

        return "";
    }

    public String getUserName() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.userName;
        }

        return "";
    }

    /**
     * Writes the value through setUserName, which is the field getUserName reads, not the fullName
     * that getName returns; the call is ignored while userInfo is null.
     */
    public void setName(String fullName) {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            ssoLoginInfo.userInfo.setUserName(fullName);
        }
    }

    public String getIdentityCardNo() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.identityCardNo;
        }

        return "";
    }

    @Override
    public String getUsername() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.loginName;
        }

        return null;
    }

    @Override
    public String getToken() {
        return dzswj_tgc;
    }

    @Override
    public String getLoginType() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.loginType;
        }
        return null;
    }

    public String getImageUrl() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.imageUrl;
        }

        return null;
    }

    public String getMobile() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.mobile;
        }

        return null;
    }

    public void setMobile(String mobile) {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            ssoLoginInfo.userInfo.mobile = mobile;
        }
    }

    public List<DemoCompanyBean> getCompanyList() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.nsrInfoList;
        }
        return null;
    }

    public DemoCompanyBean getCurrentCompany() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.nsrInfo;
        }

        return null;
    }


    /**
     * Clears both the current company and the company list, so getCurrentCompany and
     * getCompanyList return null afterwards.
     */
    public void deletComanyInfo() {
        if (ssoLoginInfo != null) {
            ssoLoginInfo.nsrInfo = null;
            ssoLoginInfo.nsrInfoList = null;
        }
    }
}
