/*
 * Callback for verification code requests: image success carries a string, SMS success nothing,
 * and failure is shared.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

public interface IStandardLoginCodeCallback extends IStandardLoginHelper, IStandardLoginTgcCallBack {

    // 验证码请求成功
    public void requestLoginImageCodeSuccess(String imgCode);

    // 验证码请求成功
    public void requestLoginSmsCodeSuccess();

    // 验证码请求失败
    public void requestLoginCodeFailure();

}
