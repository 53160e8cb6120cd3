/*
 * Role list callback: the list of role beans on success, or a failure type and message, plus the
 * pre-login TGC notice.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;

import java.util.ArrayList;

public interface ISCLoginRoleListCallback extends ISCPreLoginTgcCallback {
    void requestLoginRoleListSuccess(ArrayList<SCLoginRoleBean> beanList);

    void requestLoginRoleListFailure(String failType, String failMsg);
}
