/*
 * Declares the controller operations for personal registration: the requests the view starts, and
 * the callbacks through which the model reports verification-code, identity-check and registration
 * results.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlRegisterPerson extends ICtrlBase {
    void iCheckSmrz(String sjhm, String xm, String sfzjhm, String sfzjlxDm);

    void iAuthenticationResult(boolean success, String msgCode, String msg);

    void onRegister(String code, String password, String xm, String sfzjhm, String sfzjlxDm, String sjhm);

    void iRegisterSuccess();

    void iRegisterFailure(String msgCode, String message);

    void iGetVerification(String phone, String captcha);

    void iGetVerificationResult(boolean success, String msg);

    String iGetUUID();

    /**
     * Returns the message for the first invalid field, or an empty string when all fields pass.
     */
    String iCheckParam(String name, String cardId, String password, String confirmPwd, String phone, String imgAuth, String captcha, boolean isVisible);
}
