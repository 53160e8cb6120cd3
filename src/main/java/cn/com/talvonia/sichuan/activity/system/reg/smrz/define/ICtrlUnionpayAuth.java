/*
 * Controller contract for the UnionPay real-name check: validates entered fields, starts the
 * check, and receives its success or failure.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 类描述：Controller层接口
 */
public interface ICtrlUnionpayAuth extends ICtrlBase{
    void iCheckFailure(String errorCode, String errorMsg);
    String iCheckParam(String name, String idCard, String phone, String bankAccount);
    void iCheckSuccess();
    void iStartAuth(String phone, String name, String bankAccount, String idCard);
}
