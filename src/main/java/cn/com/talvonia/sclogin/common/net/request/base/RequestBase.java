/*
 * Abstract request model: subclasses implement startRequest and report results through the
 * OnResponseListener given to the chainable setter. Parse failures go to onNetFailure as a
 * NetException with NET_DATA_EMPTY and an empty code.
 */
package cn.com.talvonia.sclogin.common.net.request.base;

import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;

import com.app.baseframework.net.bean.NetException;

public abstract class RequestBase extends AppMvpBaseModel {

	protected OnResponseListener onResponseListener;

	public abstract void startRequest();

	public RequestBase setOnResponseListener(OnResponseListener listener) {
		onResponseListener = listener;
		return this;
	}

	protected void parserDataFailure(String tag) {
		onNetFailure(tag,
				new  NetException(NetMessage.NET_DATA_EMPTY, ""));
	}

	protected void baseFailureParser(NetException exception, String tag) {
		iResultFailure(exception, tag);
	}

	public interface OnResponseListener {
		void onSuccess(String tag, Object value);

		void onFailure(String tag, Object value);
	}

}
