package com.talvonia.bundle.account.bean;

import com.talvonia.bundle.account.bean.define.ILogin;
import com.talvonia.bundle.account.bean.define.IUser;

import java.io.Serializable;

/**
 * 登录bean
 */
public abstract class AccountBean implements ILogin, IUser, Serializable {

}
