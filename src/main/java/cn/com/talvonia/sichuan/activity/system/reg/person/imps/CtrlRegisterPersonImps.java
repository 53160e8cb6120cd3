/*
 * Coordinates personal registration between a view and a model that this controller creates for
 * itself. It forwards verification-code, identity-check and registration requests to the model and
 * turns the model's callbacks into view calls. A successful identity check tells the view to start
 * registration and leaves the loading indicator on, while failures hide it. A specific server code
 * on a failed check or a failed registration sends the view to its authentication step instead of
 * showing a toast.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.system.reg.person.define.ICtrlRegisterPerson;
import cn.com.talvonia.sichuan.activity.system.reg.person.define.IModelRegisterPerson;
import cn.com.talvonia.sichuan.activity.system.reg.person.define.IViewRegisterPerson;

public final class CtrlRegisterPersonImps implements ICtrlRegisterPerson {
    private final IViewRegisterPerson mView;
    private final IModelRegisterPerson mModel;

    public CtrlRegisterPersonImps(IViewRegisterPerson mView) {
        this.mView = mView;
        this.mModel = new ModelRegisterPersonImps(this);
    }

    @Override
    public void iGetVerification(String phone, String captcha) {
        this.mModel.iGetVerification(phone, captcha);
    }

    @Override
    public void iGetVerificationResult(boolean success, String msg) {
        this.mView.iGetVerificationResult(success, msg);
        // The message is toasted even on success, where the model passes an empty string.
        this.mView.iShowToast(msg);
    }

    @Override
    public String iGetUUID() {
        return this.mModel.iGetUUID();
    }

    @Override
    public String iCheckParam(String name, String cardId, String password, String confirmPwd, String phone, String imgAuth, String captcha, boolean isVisible) {
        // Checks the fields in order and returns the first failing message, or an empty string
        // when all pass. A 7-character password fails the length test, and the phone must be
        // non-empty and exactly 11 characters long. The captcha is required only when isVisible is
        // false, so an empty captcha still passes when isVisible is true.
        return TextUtils.isEmpty(name) ? "请输入姓名" :
            (TextUtils.isEmpty(cardId) ? "请输入正确的身份证件号码" :
            (TextUtils.isEmpty(password) ? "请输入8-16位字符(字母、数字组合)区分大小写" :
            (password.length() < 8 ? "请输入8-16位字符(字母、数字组合)区分大小写"
            : (!TextUtils.equals(password, confirmPwd) ? "两次输入密码不一致"
            : (!TextUtils.isEmpty(phone) && phone.length() == 11 ? (TextUtils.isEmpty(imgAuth) ? "请输入图形验证码"
            : (TextUtils.isEmpty(captcha) && !isVisible ? "请输入正确的验证码" : "")) : "请输入正确的手机号码")))));

    }

    @Override
    public void iCheckSmrz(String sjhm, String xm, String sfzjhm, String sfzjlxDm) {
        this.mView.iShowLoading(true);
        this.mModel.iCheckSmrz(sjhm, xm, sfzjhm, sfzjlxDm);
    }

    @Override
    public void iAuthenticationResult(boolean success, String msgCode, String msg) {
        // On success the loading indicator is not turned off here.
        if(success) {
            this.mView.iStartRegister();
        } else {
            this.mView.iShowLoading(false);
            // This code routes to the authentication step with the server message. Any other
            // failure shows the message, or a default text when the message is empty.
            if(TextUtils.equals(msgCode, "80527708")) {
                this.mView.iStartAuth(msg);
            } else {
                String toast = TextUtils.isEmpty(msg) ? "注册失败" : msg;
                this.mView.iShowToast(toast);
            }
        }
    }

    @Override
    public void onRegister(String code, String password, String xm, String sfzjhm, String sfzjlxDm, String sjhm) {
        this.mView.iShowLoading(true);
        this.mModel.onRequestRegister(code, password, xm, sfzjhm, sfzjlxDm, sjhm);
    }

    @Override
    public void iRegisterSuccess() {
        this.mView.iShowLoading(false);
        this.mView.iRegisterSuccess();
    }

    @Override
    public void iRegisterFailure(String msgCode, String message) {
        this.mView.iShowLoading(false);
        // A failed registration with this code also opens the authentication step instead of
        // showing a toast.
        if(TextUtils.equals(msgCode, "80527505")) {
            this.mView.iStartAuth(message);
        } else {
            this.mView.iShowToast(message);
        }
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent intent) {
    }
}
