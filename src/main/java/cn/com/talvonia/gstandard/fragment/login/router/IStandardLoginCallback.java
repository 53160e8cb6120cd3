/*
 * Callback for a login request: success receives the parsed response bean, failure carries no
 * details.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

public interface IStandardLoginCallback extends IStandardLoginHelper {

    // 登录请求成功
    public void requestLoginSuccess(LoginResponseBean loginResponseBean);

    // 登录请求失败
    public void requestLoginFailure();

}
