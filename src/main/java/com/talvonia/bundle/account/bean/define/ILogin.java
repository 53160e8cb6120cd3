/*
 * Contract for a stored login: its user name, its login type and its token, plus two login type
 * constants.
 */
package com.talvonia.bundle.account.bean.define;

/**
 *      登录接口定义
 */
public interface ILogin {

    String PERSON = "PERSON";
    String NSR = "NSR";

    /**
     *      获取用户登录名
     * @return
     */
    String getUsername();

    /**
     *      登录类型:自然人or法人
     * @return
     */
    String getLoginType();

    /**
     *      获取Token
     * @return
     */
    String getToken();

}
