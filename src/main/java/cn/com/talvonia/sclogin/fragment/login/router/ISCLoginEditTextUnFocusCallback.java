/*
 * Outcome of the account check run when an input field loses focus: response data with a role
 * list, or a failure type and message.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean;

import java.util.ArrayList;

public interface ISCLoginEditTextUnFocusCallback extends ISCPreLoginTgcCallback {

    void requestEditTextUnFocusSuccess(SCLoginUnFocusResponseBean data, ArrayList<SCLoginRoleBean> roleList);

    void requestEditTextUnFocusFailure(String failType, String failMsg);

}
