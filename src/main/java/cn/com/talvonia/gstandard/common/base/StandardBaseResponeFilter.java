/*
 * Decides whether a network response signals an expired login session and, if so, reacts to it.
 * check delegates to checkTGCTimeout, which reads the result either as an HttpStandardObjectParser
 * or as JSON text. When the call failed with message ajaxSessionTimeOut, it shows a toast, logs
 * out, opens the login screen and returns false; otherwise it returns true.
 */
package cn.com.talvonia.gstandard.common.base;

import android.widget.Toast;

import cn.com.talvonia.gstandard.common.net.bean.HttpStandardObjectParser;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;

import org.json.JSONObject;

/**
 * 用来检测返回的结果的检测器
 */
public class StandardBaseResponeFilter {
	/**
	 *
	 * @param response
	 *            网络返回
	 * @param methodName
	 *            网络方法名
	 * @return true为检测通过，false为检测未通过
	 */
	public static Boolean check(NetResponse response, String methodName) {
		Boolean flag = true;
		flag = checkTGCTimeout(response, methodName);
		return flag;
	}

	/**
	 * tgc过期检验,等于服务端返回的message=ajaxSessionTimeOut的时候TGC过期
	 *
	 * @param response
	 *            网络返回
	 * @return true为未过期，false为已过期
	 */
	private static Boolean checkTGCTimeout(NetResponse response,
			String methodName) {
		// A null response passes the check, and so does any exception raised while reading the
		// result.
		if (null != response) {
			try {
				if (response.getResult() instanceof HttpStandardObjectParser) {
					if (!((HttpStandardObjectParser) response.getResult())
							.isSuccess()
							&& "ajaxSessionTimeOut"
									.equals(((HttpStandardObjectParser) response
											.getResult()).message)) {
						Toast.makeText(BaseApplication.app, "登录过期，请重新登录！",Toast.LENGTH_LONG).show();
						GStandardLogoutUtil.INSTANCE.logout(BaseApplication.app,false);
						GStandardLoginUtil.INSTANCE.showLogin(BaseApplication.app);
						return false;
					}
				} else {
					// json格式
					JSONObject mResultJson = new JSONObject(response.getResult().toString());
					if (!(mResultJson.has("success") && mResultJson
							.getBoolean("success"))
							&& mResultJson
							.has("message")
							&& "ajaxSessionTimeOut"
							.equals(mResultJson.getString("message"))) {
						Toast.makeText(BaseApplication.app, "登录过期，请重新登录！", Toast.LENGTH_LONG).show();
						GStandardLogoutUtil.INSTANCE.logout(BaseApplication.app,false);
						GStandardLoginUtil.INSTANCE.showLogin(BaseApplication.app);
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}
}
