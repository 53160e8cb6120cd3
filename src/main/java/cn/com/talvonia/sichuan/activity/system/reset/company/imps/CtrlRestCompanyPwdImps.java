/*
 * Controller for the company password reset, sitting between ResetCompanyPwdActivity and
 * ModelResetCompanyPwdImps. onReset checks the four submitted values, shows a toast for the first
 * empty one, and otherwise shows loading and hands the values to the model. The model answers
 * through iRegisterSuccess or iRegisterFailure. Both hide the loading indicator and show a toast,
 * and success also tells the view to close. So a call to onReset that passes validation should
 * always be followed by exactly one of these callbacks, or the loading indicator stays up.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.ICtrlRestCompanyPwd;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.IModelRestCompanyPwd;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.IViewRestCompanyPwd;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;

/**
 * 功能简述:企业重置密码控制实现
 */
public class CtrlRestCompanyPwdImps implements ICtrlRestCompanyPwd {
    /**
     * The view this controller reports to, fixed at construction; every toast and loading change
     * goes through it, except one toast in isAllowed.
     */
    private IViewRestCompanyPwd mView;
    private IModelRestCompanyPwd mModel;

    public CtrlRestCompanyPwdImps(IViewRestCompanyPwd view) {
        this.mView = view;
        // The model is given this controller as its callback target, so its network results come
        // back to iRegisterSuccess and iRegisterFailure here.
        mModel = new ModelResetCompanyPwdImps(this);
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

    }

    /**
     * Checks a new password and its confirmation, stopping at the first problem found: empty,
     * shorter than 8 characters, then not equal. For example, "abc12345" against "abc12346" passes
     * the length check but fails the equality check. The mismatch toast goes straight through
     * ToastTools rather than through the view.
     */
    public boolean isAllowed(String pwd, String cpwd) {
        boolean isAllow = true;

        if (StringUtil.isEmpty(pwd)) {
            mView.iShowToast(R.string.tip_login_password_empty);
            isAllow = false;
        } else if (pwd.length() < 8) {
            mView.iShowToast(R.string.tip_password_min);
            isAllow = false;
        } else if (!StringUtil.equals(pwd, cpwd)) {
            ToastTools.showToast("两次输入的密码不相同");
            isAllow = false;
        }

        return isAllow;

    }

    @Override
    public void iGetVerification(String phone) {
        mModel.iGetVerification(phone);
    }

    @Override
    public void onReset(String cardId, String company, String taxNum,
                          String phone) {
        // An empty message means every field is filled. Any other message stops the submission
        // before loading is shown or the model is called.
        String msg = checkParam(cardId, company, taxNum, phone);
        if (!TextUtils.isEmpty(msg)) {
            mView.iShowToast(msg);
            return;
        }

        mView.iShowLoading(true);

        mModel.onReset(cardId, company, taxNum, phone);

    }

    /**
     * Tests the arguments in order and returns only the message for the first empty one. If both
     * company and phone are empty, only the company message comes back. The messages follow the
     * activity's argument order: tax number, name, legal representative ID, then phone.
     */
    private String checkParam(String cardId, String company, String taxNum,
                              String phone) {
        String msg = "";

        if (TextUtils.isEmpty(cardId)) {
            msg = "纳税人识别号不能为空";
        } else if (TextUtils.isEmpty(company)) {
            msg = "纳税人名称不能为空";
        } else if (TextUtils.isEmpty(taxNum)) {
            msg = "法定代表人证件号不能为空";
        } else if (TextUtils.isEmpty(phone)) {
            msg = "法人手机号不能为空";
        }
        return msg;
    }

    /**
     * Called by the model on any successful network response. It hides loading, shows the message
     * that the new password was sent, and lets the view close itself.
     */
    @Override
    public void iRegisterSuccess() {
        mView.iShowLoading(false);
        mView.iShowToast("新密码已发送至您的手机");
        mView.iRegisterSuccess();

    }

    @Override
    public void iRegisterFailure(String msg) {
        mView.iShowLoading(false);
        mView.iShowToast(msg);
    }

    @Override
    public void requestLogin(String user, String pwd) {
        // Username is checked before password, so when both are empty only the username toast
        // appears.
        if (StringUtil.isEmpty(user)) {
            mView.iShowToast(R.string.tip_login_username_empty);
            return;
        }

        if (StringUtil.isEmpty(pwd)) {
            mView.iShowToast(R.string.tip_login_password_empty);
            return;
        }
        mView.iShowLoading(true);
    }

    @Override
    public void loginSuccess(UserCommonBean bean) {
        mView.iShowLoading(false);
        mView.iShowToast("注册成功，已自动登录");
    }

    @Override
    public void loginFailure(String string) {
        mView.iShowLoading(false);
        mView.iShowToast(string);
        // On login failure the view is told false through iRegisterReturn after the message is
        // shown.
        mView.iRegisterReturn(false);
    }

    @Override
    public void iGetVerificationSuccess() {
    }

    @Override
    public void iGetVerificationFailure(String msg) {
    }


}
