/*
 * Forwards the current-user and first-use checks to a shared UserData that keeps them in encrypted
 * preferences.
 */
package com.talvonia.bundle.account.impl;

import android.content.Context;

import com.talvonia.bundle.account.bean.define.IUser;
import com.talvonia.bundle.account.define.IUserController;
import com.talvonia.bundle.account.plugin.UserData;

public class UserControllerImpl implements IUserController {

    private UserData mUserData;

    public UserControllerImpl(UserData userData) {
        mUserData = userData;
    }

    @Override
    public boolean isFirstLogin(String namespace) {
        // Returns true only on the first call for a namespace, because the check itself writes the
        // marker.
        return mUserData.isFirstLogin(namespace);
    }

    @Override
    public boolean isFirstLaunch(Context context) {
        return mUserData.isNewVersion(context);
    }

    @Override
    public void setCurrentUser(IUser user) {
        mUserData.setUser(user);
    }

    @Override
    public IUser getCurrentUser(Class clazz) {
        return mUserData.getUser(clazz);
    }

    @Override
    public void clearCurrentUser() {
        // Clearing stores an empty value under the user key rather than removing it.
        mUserData.setUser(null);
    }

    @Override
    public void setExtraInfo(String key, Object value) {

    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }
}
