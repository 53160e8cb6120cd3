/*
 * Declares the screen callbacks the personal-registration controller uses to start authentication,
 * continue registration and report results.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewRegisterPerson extends IViewBase {
    void iStartAuth(String msg);

    void iStartRegister();

    void iGetVerificationResult(boolean success, String msg);

    void iRegisterSuccess();
}
