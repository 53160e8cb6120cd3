/*
 * Presents an SsoLoginInfo as an account bean. The constructor makes sure the holder exists and
 * stores the user type. Most getters read through ssoLoginInfo and its userInfo, returning null or
 * "" when either is missing. The token is the separate dzswj_tgc field. Company data comes from
 * nsrInfoList and nsrInfo; deletComanyInfo clears both, after which getCompanyList and
 * getCurrentCompany return null.
 */
package cn.com.talvonia.sichuan.common.user.bean;

import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;

import com.talvonia.bundle.account.bean.AccountBean;

import java.util.List;

public class UserCommonBean extends AccountBean {

    public SsoLoginInfo ssoLoginInfo;
    public String dzswj_tgc;
    public String loginstate;
    public UserCommonBean(String userType) {
        // Ensures a holder exists before userType is written; userInfo and the company fields stay
        // null here.
        if (ssoLoginInfo == null) {
            ssoLoginInfo = new SsoLoginInfo();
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
            // Third-traffic users get loginName rather than fullName. TextUtils.equals accepts a
            // null userType, which falls through to fullName.
            if (TextUtils.equals(ssoLoginInfo.userType, GStandardUserTypeUtil.INSTANCE.getUSER_TYPE_THIRD_TRAFFIC())){
                return ssoLoginInfo.userInfo.loginName;
            }else {
                return ssoLoginInfo.userInfo.fullName;
            }
        }
        // Unlike getId and getUsername, missing data yields an empty string rather than null.
        return "";
    }

    public String getUserName() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.userName;
        }
        return "";
    }
    public void setName(String name) {
        // Delegates to userInfo.setUserName and does nothing when no userInfo is loaded.
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            ssoLoginInfo.userInfo.setUserName(name);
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
        // Silently ignored when no userInfo is loaded.
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            ssoLoginInfo.userInfo.mobile = mobile;
        }
    }

    public List<CompanyBean> getCompanyList() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.nsrInfoList;
        }
        return null;
    }

    public CompanyBean getCurrentCompany() {
        if (ssoLoginInfo != null) {
            return ssoLoginInfo.nsrInfo;
        }
        return null;
    }

    public String getCurrentCompanyShxydm() {
        // Uses the same preference order as CompanyBean.creditCode on the current company, and
        // returns null outright when there is no current company.
        if (ssoLoginInfo != null && ssoLoginInfo.nsrInfo != null) {
            //优先取统一社会信用代码
            if (!TextUtils.isEmpty(ssoLoginInfo.nsrInfo.shxyDm))
                return ssoLoginInfo.nsrInfo.shxyDm;
            else
                return ssoLoginInfo.nsrInfo.nsrsbhGs;
        }
        return null;
    }

    public String getZjlx() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.zjlx;
        }
        return "";
    }
    public String getGJDM() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.gj;
        }
        return "";
    }

    public void deletComanyInfo() {
        if (ssoLoginInfo != null) {
            // Only the company data is dropped; userInfo, the user type and the token are kept.
            ssoLoginInfo.nsrInfo = null;
            ssoLoginInfo.nsrInfoList = null;
        }
    }

}
