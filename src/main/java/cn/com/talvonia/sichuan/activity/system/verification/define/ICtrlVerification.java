package cn.com.talvonia.sichuan.activity.system.verification.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * Controller for SMS verification. The model reports every request back through one success method
 * or through iRequestFailure.
 */
public interface ICtrlVerification extends ICtrlBase{


    /**
     * 发送手机验证码至手机，服务端验证
     * @return void
     */
    void smsVerificationCode(String phoneNum,String verifyType);

    /**
     * 发送手机验证码成功
     * @return void
     */
    void smsVerificationCodeSuccess();

    /**
     * 校验手机验证码
     * @return void
     */
    void checkVerificationCode(String phoneNum, String verCode);
    
    /**
     * 校验手机验证码成功
     * @return void
     */
    void onCheckSuccess();
    /**
     *请求失败回调
     * @return void
     */
    void iRequestFailure(String des);

}
