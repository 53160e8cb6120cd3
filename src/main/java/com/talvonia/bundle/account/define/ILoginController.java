package com.talvonia.bundle.account.define;

import com.talvonia.bundle.account.bean.define.ILogin;

/**
 * 登录功能定义
 */
public interface ILoginController {

    /**
     * 设置登录信息，登录时调用
     * @param account
     */
    void setLogin(ILogin account);

    /**
     * 登出处理，登出时调用
     */
    void setLogout();

    /**
     * 设置登录类型
     */
    void setLoginType(String type);

    /**
     * 获取登录类型
     * @return
     */
    String getLoginType();

    /**
     *
     * 用户最后一次成功登陆的时间
     * @param namespace
     * @return
     */
    String getLastUserLoginTime(String namespace);

    /**
     * 登录状态
     * @return
     */
    boolean isLoginStatus(Class clazz);

    /**
     * 获取Token
     * @return
     */
    String getToken(Class clazz);


    /**
     * 获取登录账户信息
     * @param clazz
     * @return
     */
    ILogin getAccountInfo(Class clazz);

    /**
     * 设置用户最近一次成功登录的用户名
     * @param name
     */
    void setLatestUserLoginName(String name);

    /**
     * 获取用户最近一次成功登录的用户名
     * @return
     */
    String getLatestUserLoginName();

}
