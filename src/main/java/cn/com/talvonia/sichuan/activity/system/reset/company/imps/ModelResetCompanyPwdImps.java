/*
 * Network side of the company password reset. onReset sends the four values through NetMethods
 * with this model as the listener, and the inherited network callbacks forward the outcome to the
 * controller given at construction.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.imps;

import cn.com.talvonia.sichuan.activity.system.reset.company.define.ICtrlRestCompanyPwd;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.IModelRestCompanyPwd;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

/**
 * 功能简述:企业重置密码模块实现
 */
public class ModelResetCompanyPwdImps extends AppMvpBaseModel implements
        IModelRestCompanyPwd {

    private ICtrlRestCompanyPwd mCtrl;

    public ModelResetCompanyPwdImps(ICtrlRestCompanyPwd ctrl) {
        this.mCtrl = ctrl;
    }


    /**
     * Ignores both the tag and the result, so every successful request from this model is reported
     * as a successful reset.
     */
    @Override
    protected void onNetSuccess(String tag, Object result) {
        mCtrl.iRegisterSuccess();
    }

    @Override
    protected void onNetFailure(String tag, NetException exception) {
        // Passes on only the exception's message text, which the controller then shows as a toast.
        mCtrl.iRegisterFailure(exception.getMsgInfo());
    }

    @Override
    public void iGetVerification(String phone) {
    }

    @Override
    public void onReset(String cardId, String company, String taxNum,
                          String phone) {
        NetMethods.requesetResetCompanyPwd("",
                cardId, company, taxNum, phone, this);
    }


}
