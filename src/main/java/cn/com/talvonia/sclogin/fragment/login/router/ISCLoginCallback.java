/*
 * Login callback: a response bean on success, or a failure type and message, plus the inherited
 * pre-login TGC notice.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

public interface ISCLoginCallback extends ISCPreLoginTgcCallback {

    void requestLoginSuccess(LoginResponseBean responseBean);

    void requestLoginFailure(String failType, String failMsg);
}
