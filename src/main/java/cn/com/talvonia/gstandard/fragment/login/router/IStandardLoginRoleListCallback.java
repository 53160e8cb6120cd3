/*
 * Callback for fetching the login role list. Success receives the list, failure is a bare notice,
 * and TGC values arrive through the inherited method.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import java.util.ArrayList;

public interface IStandardLoginRoleListCallback extends IStandardLoginHelper, IStandardLoginTgcCallBack {

    // 获取身份列表成功
    public void requestLoginRoleListSuccess(ArrayList<StandardRoleBean> roleList);

    // 获取身份列表失败
    public void requestLoginRoleListFailure();

}
