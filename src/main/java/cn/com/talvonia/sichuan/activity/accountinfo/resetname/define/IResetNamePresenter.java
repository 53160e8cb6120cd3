/*
 * Declares the presenter's request method and the success, failure and login-timeout callbacks it
 * relays toward the view.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface IResetNamePresenter extends ICtrlBase {

	void iLoginTimeout();

	void resetPhoneOrName(final String appid, final String type);

	void resetPhoneOrNameSuccess();

	void resetPhoneOrNameFailure(final String resp);
}
