/*
 * Declares the model call that sends a registration request.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.define;

public interface IModelRegisterCompany {
    public void onRequestRegister(String userId,String phoneNo, String parClientId, String code);
}
