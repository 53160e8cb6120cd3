/*
 * Controller between a verification screen and ModelVerificationImps. It filters the phone number
 * before an SMS request, passes code checks straight on, and turns the model's answers into
 * loading, toast and view calls. Every request path that reaches the model first shows the loading
 * indicator, and each model callback hides it again.
 */
package cn.com.talvonia.sichuan.activity.system.verification.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.system.verification.define.ICtrlVerification;
import cn.com.talvonia.sichuan.activity.system.verification.define.IModelVerification;
import cn.com.talvonia.sichuan.activity.system.verification.define.IViewVerification;
import cn.com.talvonia.sichuan.common.utils.stringfilter.StringInterceptor;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.MobileStringFilter;
import cn.com.talvonia.sichuan.common.utils.stringfilter.imps.NoNullStringFilter;

import com.app.baseframework.util.activityswitch.AcFinishBean;

public class CtrlVerificationImps implements ICtrlVerification {

    private IModelVerification mModel;
    private IViewVerification mView;

    public CtrlVerificationImps(IViewVerification view) {
        mView = view;
        mModel = new ModelVerificationImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle data) {
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 36885 and 36886 close the screen, forwarding that code and intent to
        // the previous screen.
        if (resultCode == 36885 ||
                resultCode == 36886)
            mView.finishActivity(AcFinishBean.obtain().addResultCode(resultCode).addResultIntent(data));
    }

    @Override
    public void smsVerificationCode(String phoneNum, String verifyType) {
        // An empty number or one rejected by the mobile filter stops here. resetCountdown then
        // stops the countdown the activity started before calling.
        if (!StringInterceptor.intercept(
				phoneNum,
				mView, 
				new NoNullStringFilter("不能为空"), 
				new MobileStringFilter("请输入有效的手机号")
				)) {
            mView.resetCountdown();
            return;
        }
        mView.iShowLoading(true);
        mModel.onRequestSmsCode(phoneNum,verifyType);
    }

    @Override
    public void smsVerificationCodeSuccess() {
    	mView.iShowToast("验证码已发送");
        mView.iShowLoading(false);
    }

    @Override
    public void checkVerificationCode(String phoneNum, String verCode) {
        // Neither argument is checked here; the activities enable their Next button only when both
        // fields hold text.
        mView.iShowLoading(true);
        mModel.onRequestCheckCode(phoneNum,verCode);
    }
    
    @Override
    public void onCheckSuccess(){
    	mView.iShowLoading(false);
    	mView.checkSuccess();
    }

    @Override
    public void iRequestFailure(String des) {
        mView.iShowLoading(false);
        mView.iShowToast(des);
    }
    
}
