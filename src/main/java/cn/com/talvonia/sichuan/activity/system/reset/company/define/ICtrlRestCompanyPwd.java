/*
 * Controller contract for the company password reset. The view calls iGetVerification and onReset,
 * the model reports back through the reset and verification callbacks, and the login callbacks
 * come from ICtrlSystem.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.define;

import cn.com.talvonia.sichuan.activity.system.define.ICtrlSystem;

/**
 * 功能简述:企业重置密码控制接口
 */
public interface ICtrlRestCompanyPwd extends ICtrlSystem {

    public void iGetVerification(String phone);

    public void onReset(String cardId, String company, String taxNum,
                          String phone);

    /***
     * 重置成功
     */
    public void iRegisterSuccess();

    /***
     * 获取验证码成功
     */
    public void iGetVerificationSuccess();

    /**
     * 获取验证码失败
     */
    public void iGetVerificationFailure(String msg);

    /***
     * 重置失败
     */
    public void iRegisterFailure(String msg);
}
