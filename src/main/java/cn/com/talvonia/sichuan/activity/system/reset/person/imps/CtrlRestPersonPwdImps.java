/*
 * Checks the reset-password form and passes requests between the view and the model. The view
 * calls iGetVerification or onReset, and the controller validates the input and forwards it to a
 * ModelResetPersonPwdImps that it creates itself. The model answers through
 * iGetVerificationFinish, iRegisterSuccess or iRegisterFailure, and these turn each outcome into
 * countdown, loading and toast calls on the view.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.system.reset.person.define.ICtrlRestPersonPwd;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.IModelRestPersonPwd;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.IViewRestPersonPwd;

public class CtrlRestPersonPwdImps implements ICtrlRestPersonPwd {

    private IViewRestPersonPwd mView;
    private IModelRestPersonPwd mModel;

    /**
     * The model is built here with this controller as its callback target, so its results come
     * back to this instance.
     */
    public CtrlRestPersonPwdImps(IViewRestPersonPwd mView) {
        this.mView = mView;
        this.mModel = new ModelResetPersonPwdImps(this);
    }


    @Override
    public void iGetVerification(String iphone,String cardId) {
        this.mModel.iGetVerification(iphone,cardId);
    }

    @Override
    public void iGetVerificationFinish(boolean  result, String message) {
        mView.showCountdDown(result);
        mView.iShowToast(message);
    }

    @Override
    public void onReset(String cardId, String phone, String raw, String pwd) {
        // The checks run in a fixed order and only the first failure is shown. For example, an
        // empty ID with an empty password shows only the ID message, because the password is
        // checked only once the other three fields pass.
        String hint = checkParam(cardId, phone, raw);
        if (TextUtils.isEmpty(hint) && TextUtils.isEmpty(pwd)) {
            hint = "密码不能为空";
        }
        if (TextUtils.isEmpty(hint)) {
            mView.iShowLoading(true);
            mModel.onReset(cardId, phone, raw, pwd);
        } else {
            mView.iShowToast(hint);
        }
    }

    /**
     * Returns an empty string when all three fields are non-empty, and onReset treats that as
     * passing.
     */
    private String checkParam(String cardId, String phone, String raw) {
        if (TextUtils.isEmpty(cardId)) {
            return "请输入正确的身份证件号码";
        } else if (TextUtils.isEmpty(phone)) {
            return "请输入正确的手机号码";
        } else if (TextUtils.isEmpty(raw)) {
            return "验证码不能为空";
        }
        return "";
    }

    @Override
    public void iRegisterSuccess() {
        mView.iShowLoading(false);
        mView.iShowToast("密码已修改");
    }

    @Override
    public void iRegisterFailure(String result) {
        mView.iShowLoading(false);
        mView.iShowToast(result);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }
}
