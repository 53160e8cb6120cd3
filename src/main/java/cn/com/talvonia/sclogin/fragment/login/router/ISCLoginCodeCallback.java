/*
 * Code callback: SMS sent, image data received, or a failure type and message.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

public interface ISCLoginCodeCallback extends ISCPreLoginTgcCallback {

    void requestLoginCodeFailure(String failType, String failMsg);

    void requestLoginSmsCodeSuccess();

    void requestLoginImageCodeSuccess(String imageData);

}
