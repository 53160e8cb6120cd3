/*
 * Sends the two verification requests through NetMethods, each tagged with its own name, and
 * routes the network result back to the controller by that tag. The second argument of
 * onRequestSmsCode carries the verify type chosen by the controller.
 */
package cn.com.talvonia.sichuan.activity.system.verification.imps;

import cn.com.talvonia.sichuan.activity.system.verification.define.ICtrlVerification;
import cn.com.talvonia.sichuan.activity.system.verification.define.IModelVerification;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

public class ModelVerificationImps extends AppMvpBaseModel implements
		IModelVerification {

	private ICtrlVerification mCtrl;

	public ModelVerificationImps(ICtrlVerification ctrl) {
		mCtrl = ctrl;
	}

	@Override
	public void onRequestSmsCode(String phoneNum, String verCode) {
		NetMethods.smsVerificateCode("smsVerificateCode", phoneNum, verCode,
				this);

	}

	@Override
	public void onRequestCheckCode(String phoneNum, String verCode) {
		NetMethods.checkVerificateCode("checkVerificateCode", phoneNum, verCode, this);
	}

	@Override
	protected void onNetSuccess(String tag, Object data) {
		// Tags must match the strings used in the two request methods; a success with any other
		// tag is ignored.
		if (tag.equals("smsVerificateCode"))
			mCtrl.smsVerificationCodeSuccess();
		else if (tag.equals("checkVerificateCode"))
			mCtrl.onCheckSuccess();
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
        // Every failure, whichever request it came from, reaches the controller with the
        // exception's text as the message.
        mCtrl.iRequestFailure(e.toString());
	}

}
