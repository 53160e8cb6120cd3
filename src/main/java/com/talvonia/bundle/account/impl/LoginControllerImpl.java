/*
 * Records and queries login state through a UserData shared with the other controllers, which
 * keeps every value in encrypted preferences. Logging in writes several entries in one pass, while
 * logging out clears only the stored account.
 */
package com.talvonia.bundle.account.impl;

import com.talvonia.bundle.account.bean.define.ILogin;
import com.talvonia.bundle.account.define.ILoginController;
import com.talvonia.bundle.account.plugin.UserData;

public class LoginControllerImpl implements ILoginController {

    private UserData mUserData;

    public LoginControllerImpl(UserData userData) {
        mUserData = userData;
    }

    @Override
    public void setLogin(ILogin account) {
        // account must not be null, since it is dereferenced right after. The login time is stored
        // with the username as its namespace, so getLastUserLoginTime must be asked with that same
        // username.
        mUserData.saveAccount(account);
        mUserData.setLoginTime(account.getUsername());
        setLatestUserLoginName(account.getUsername());
        setLoginType(account.getLoginType());
    }

    @Override
    public void setLogout() {
        mUserData.saveAccount(null);
    }

    @Override
    public void setLoginType(String type) {
        mUserData.setUserLoginType(type);
    }

    @Override
    public String getLoginType() {
        return mUserData.getUserLoginType();
    }

    @Override
    public String getLastUserLoginTime(String namespace) {
        return mUserData.getLoginTime(namespace);
    }

    @Override
    public boolean isLoginStatus(Class clazz) {
        // Logged in means the stored account parses to a non-null object of type clazz.
        return null != mUserData.getAccount(clazz);
    }

    @Override
    public String getToken(Class clazz) {
        return isLoginStatus(clazz) ? mUserData.getAccount(clazz).getToken() : "";
    }


    @Override
    public ILogin getAccountInfo(Class clazz) {
        return mUserData.getAccount(clazz);
    }

    @Override
    public void setLatestUserLoginName(String name) {
        mUserData.setPersonLoginName(name);
    }

    @Override
    public String getLatestUserLoginName() {
        return mUserData.getPersonLoginName();
    }
}
