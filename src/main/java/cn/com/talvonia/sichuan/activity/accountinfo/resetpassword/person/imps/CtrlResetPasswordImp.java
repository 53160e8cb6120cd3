/*
 * Checks a password change typed on the view, passes it to a model that sends the request, and
 * routes the model's success, failure and login-timeout callbacks back to the view. The controller
 * builds its own model and passes itself in, so every model callback lands on this object. Each
 * method that touches the view wraps the call so that an exception is only printed.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.ICtrlResetPassword;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.IModelResetPassword;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.IViewResetPassword;
import cn.com.talvonia.sichuan.common.utils.CommonUtils;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;

public class CtrlResetPasswordImp implements ICtrlResetPassword {

    private IViewResetPassword mView;
    private IModelResetPassword mModel;

    public CtrlResetPasswordImp(IViewResetPassword view) {
        this.mView = view;
        this.mModel = new ModelResetPasswordImp(this);
    }


    @Override
    public void iRequestResetPassword(String oldPwd, String newPwd, String newPwd2) {
        try {
            // The length bounds are inclusive, so 8 and 16 characters pass while 7 or 17 show the
            // toast. This check runs before the match check, so "abc" with a matching confirmation
            // still stops here.
            if (CommonUtils.isNumeric(newPwd) || CommonUtils.isChar(newPwd) || newPwd.length() < 8 || newPwd.length() > 16) {
                ToastTools.showToast("密码必须为8-16位数字和字母的组合");
                return;
            }

            // Only the new password and its confirmation are compared; oldPwd reaches the model
            // without any check.
            if (!StringUtil.equals(newPwd, newPwd2)) {
                ToastTools.showToast("两次输入的新密码不相同");
                return;
            }

            // Loading is shown only after both checks pass. The success and failure callbacks hide
            // it again.
            this.mView.iShowLoading(true);
            this.mModel.iRequestResetPassword(oldPwd, newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iRequestResetPasswordSuccess() {
        try {
            this.mView.iShowLoading(false);
            ToastTools.showToast("密码修改成功");
            mView.iResetPasswordSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iRequestResetPasswordFailure(String msgInfo) {
        try {
            this.mView.iShowLoading(false);

            // The model's failure message is shown through the view's own toast method, not
            // ToastTools as the validation messages are.
            this.mView.iShowToast(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iLoginTimeout() {
        try {
            // Loading is not hidden here, because the view's timeout handling leaves the screen.
            this.mView.iLoginTimeout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }
}
