package com.talvonia.bundle.account.bean.define;

/**
 * 用户接口定义
 */
public interface IUser {

    /**
     * user id
     * @return
     */
    String getId();

    /**
     * user name
     * @return
     */
    String getName();

    /**
     * user type
     * @return
     */
    String getUserType();
}
