package cn.com.talvonia.sichuan.activity.system.reg.company.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 接口定义
 */

public interface ICtrlRegisterCompany extends ICtrlBase{
    /**
     * 注册失败
     * @param error
     */
    public void iRegisterFailure(String error);

    /**
     * 注册成功
     */
    public void iRegisterSuccess();

    /**
     * 注册用户
     * @param userId
     * @param phoneNo
     * @param parClientId
     * @param code
     */
    public void onRegister(String userId,String phoneNo, String parClientId, String code);
}
