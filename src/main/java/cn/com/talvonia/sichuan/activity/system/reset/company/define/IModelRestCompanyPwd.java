/*
 * Model contract that the company reset controller calls to request a verification code or to
 * submit the reset.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.define;

/**
 * 功能简述:企业重置密码模块接口层
 */
public interface IModelRestCompanyPwd {

    public void iGetVerification(String phone);

    public void onReset(String cardId, String company, String taxNum,
                          String phone);
}
