/*
 * Declares the view callback for a successful registration.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewRegisterCompany extends IViewBase{
    /**
     * 注册成功
     */
    public void iRegisterSuccess();
}
