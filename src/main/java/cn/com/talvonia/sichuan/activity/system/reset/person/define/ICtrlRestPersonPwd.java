/*
 * Controller contract for the personal password reset. The view asks for a verification code and
 * submits the reset, and the model reports reset success, failure and the verification outcome.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 功能简述:个人重置密码控制接口
 */
public interface ICtrlRestPersonPwd extends ICtrlBase {

    public void iGetVerification(String phone, String type);

    public void onReset(String cardId, String idCode, String msgCode,
                                   String password);

    /***
     * 重置成功
     */
    public void iRegisterSuccess();

    /***
     * 重置失败
     */
    public void iRegisterFailure(String msg);

    public void iGetVerificationFinish(boolean result, String message);
}
