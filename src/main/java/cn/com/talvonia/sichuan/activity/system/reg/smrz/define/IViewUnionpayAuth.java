/*
 * View contract: pre-fills name, mobile and ID card fields and reacts to a completed registration.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 类描述：View接口
 */

public interface IViewUnionpayAuth extends IViewBase{
    void iAutoFill(String name, String mobile, String idCard);
    void iRegisterSuccess();
}
