/*
 * View callbacks driven by the company reset controller: iRegisterSuccess after a successful
 * reset, and iRegisterReturn(false) after a login failure.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 功能简述:企业重置密码界面接口
 */
public interface IViewRestCompanyPwd extends IViewBase {
    void iRegisterSuccess();

    public void iRegisterReturn(boolean b);

    void iRegisterEnterBindCompany();
}
