/*
 * Declares the controller side of the password change screen: the view submits the entered
 * passwords, and the model reports success, failure or login timeout back through these callbacks.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlResetPassword extends ICtrlBase {

    void iRequestResetPassword(String oldPwd, String newPwd, String newPwd2);

    void iRequestResetPasswordSuccess();

    void iRequestResetPasswordFailure(String msgInfo);

    void iLoginTimeout();

}
