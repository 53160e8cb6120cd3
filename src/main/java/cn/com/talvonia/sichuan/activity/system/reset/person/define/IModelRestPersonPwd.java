/*
 * Model contract for the personal password reset: request a verification code by phone and type,
 * then submit the reset.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.define;

/**
 * 功能简述:个人重置密码模块接口层
 */
public interface IModelRestPersonPwd {
    public void iGetVerification(String phone, String type);

    public void onReset(String cardId, String idCode, String msgCode,
                                   String password);
}
