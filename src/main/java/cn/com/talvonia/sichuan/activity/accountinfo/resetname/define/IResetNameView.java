/*
 * Declares the view callbacks the reset-name presenter invokes once a request succeeds, fails or
 * hits a login timeout.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IResetNameView extends IViewBase{

	void iLoginTimeout();

	void resetPhoneOrNameSuccess();

	void resetPhoneOrNameFailure(final String resp);
}
