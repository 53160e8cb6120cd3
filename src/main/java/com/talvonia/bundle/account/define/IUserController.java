package com.talvonia.bundle.account.define;

import android.content.Context;

import com.talvonia.bundle.account.bean.define.IUser;

/**
 * 用户管理
 */
public interface IUserController {

    /**
     * 是否第一次登录
     * @param namespace
     * @return
     */
    boolean isFirstLogin(String namespace);

    /**
     * 是否新版本首次启动
     * @param context
     * @return
     */
    boolean isFirstLaunch(Context context);

    /**
     * 设置当前用户
     * @param user
     */
    void setCurrentUser(IUser user);

    /**
     * 获取当前用户
     * @param clazz
     * @return
     */
    IUser getCurrentUser(Class clazz);

    /**
     * 清除当前用户
     */
    void clearCurrentUser();

    /**
     * 设置附加信息
     * @param key
     */
    void setExtraInfo(String key,Object value);

    /**
     * 获取附加信息
     * @param key
     * @return
     */
    Object getExtraInfo(String key);

}
