/*
 * View callbacks the verification controller uses to stop the countdown and report a passed check.
 */
package cn.com.talvonia.sichuan.activity.system.verification.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewVerification extends IViewBase{


    /**
     * 重置倒计时
     */
    void resetCountdown();
    
    /**
     * 验证码校验通过
     */
    void checkSuccess();

}
