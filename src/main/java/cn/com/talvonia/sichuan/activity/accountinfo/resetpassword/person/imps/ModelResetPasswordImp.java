/*
 * Sends a password change request and turns the network base class's success and failure hooks
 * into controller callbacks. The controller passes itself in at construction, and every response
 * for this model goes back to it. Any success response counts as a completed change, whatever
 * payload it carries.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps;

import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.ICtrlResetPassword;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.IModelResetPassword;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

public class ModelResetPasswordImp extends AppMvpBaseModel implements IModelResetPassword {

    private ICtrlResetPassword mCtrl;
    private String oldPassword;
    private String newPassword;

    public ModelResetPasswordImp(ICtrlResetPassword ctrl) {
        this.mCtrl = ctrl;
    }

    @Override
    public void iRequestResetPassword(String oldPwd, String newPwd) {
        this.oldPassword = oldPwd;
        this.newPassword = newPwd;

        // "changePWD" is the request tag, and this model passes itself so that the result arrives
        // in onNetSuccess or onNetFailure.
        NetMethods.requesetPersonModfiyPwd("changePWD", oldPwd, newPwd, this);
    }

    @Override
    protected void onNetSuccess(String netRef, Object netObj) {
        // Neither netRef nor netObj is read, so the response body is not checked.
        mCtrl.iRequestResetPasswordSuccess();
    }

    @Override
    protected void onNetFailure(String netRef, NetException exception) {
        // Only the exception's message text goes on to the controller.
        mCtrl.iRequestResetPasswordFailure(exception.getMsgInfo());
    }
}
