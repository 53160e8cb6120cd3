/*
 * Decides whether a network response reports an expired login session: it returns false after
 * showing a long toast and posting a TokenExpireEvent with the caller's tag on the default
 * EventBus, and it returns true otherwise. An HttpObjectParser result is checked directly, and any
 * other result is read as JSON from its toString().
 */
package cn.com.talvonia.sichuan.common.net;

import android.widget.Toast;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.talvonia.booster.instrument.ShadowToast;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 对网络请求结果做过滤，是否token过期
 * 
 */
public class BaseResponeFilter
{

	public static Boolean check(NetResponse netResponse, String tag)
	{
		// 检查token是否过期
		return checkTGCTimeout(netResponse, tag);
	}

	/**
	 * 检查token是否过期 过期返回 false， 反之 true
	 * 
	 * @param netResponse
	 * @param tag
	 */
	private static Boolean checkTGCTimeout(NetResponse netResponse, String tag)
	{
		if (netResponse == null)
		{
			return true;
		}
		try
		{
			if (netResponse.getResult() instanceof HttpObjectParser)
			{
				// Both conditions are needed, so a result that parsed as successful is never
				// treated as expired.
				if (!((HttpObjectParser) netResponse.getResult()).isSuccess()
				&& "ajaxSessionTimeOut".equals(((HttpObjectParser) netResponse.getResult()).message))
				{
					ShadowToast.show(Toast.makeText(TaxApplication.app, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002", Toast.LENGTH_LONG));
					EventBus.getDefault().post(new TokenExpireEvent(
							"\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002", tag));
					return false;
				}
				return true;
			}
			JSONObject jsonObject = new JSONObject(netResponse.getResult()
					.toString());
			// success is read first, so {"success":true,"message":"ajaxSessionTimeOut"} returns
			// true; a false or missing success key falls through to the message check.
			if (jsonObject.has("success")
					&& jsonObject.getBoolean("success") == true)
			{
				return true;
			}
			if (jsonObject.has("message")
					&& "ajaxSessionTimeOut".equals(jsonObject
							.getString("message")))
			{
				ShadowToast.show(Toast.makeText(TaxApplication.app, "\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002", Toast.LENGTH_LONG));
				EventBus.getDefault().post(new TokenExpireEvent(
						"\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002", tag));
				return false;
			}
			return true;
		} catch (Exception e)
		{
			// Any error is printed and treated as not expired, for example a result whose text is
			// not a JSON object.
			e.printStackTrace();
			return true;
		}
	}
}
