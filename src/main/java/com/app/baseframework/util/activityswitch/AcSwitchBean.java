/*
 * Collects the parameters of one page switch through chained setters and hands them to
 * SwitchController through ISwitchAction. getSwitchIntent builds a fresh intent on each call from
 * the stored context, target class and bundle, and adds the url for web pages.
 */
package com.app.baseframework.util.activityswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * @desc 页面跳转参数: built with obtain() and the add/set calls, opened by SwitchController
 */
public class AcSwitchBean implements ISwitchAction {
	/** extra under which a web page gets its url */
	public static final String KEY_URL = "url";

	private Context context;
	private Class<?> activityClass;
	private Bundle bundle;
	/**
	 * -1 means no result is requested; SwitchController starts for a result only when this is 0 or
	 * more.
	 */
	private int requestCode = -1;
	private boolean closeFront;
	private AnimSwitch anim;
	private String switchUrl;
	private boolean isWebPage;

	public static AcSwitchBean obtain() {
		return new AcSwitchBean();
	}

	public static AcSwitchBean obtain(Context context) {
		return new AcSwitchBean().addContext(context);
	}

	public AcSwitchBean addContext(Context context) {
		this.context = context;
		return this;
	}

	public AcSwitchBean addActivity(Class<?> activityClass) {
		this.activityClass = activityClass;
		return this;
	}

	public AcSwitchBean addBundle(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	public AcSwitchBean addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public AcSwitchBean setCloseFront(boolean closeFront) {
		this.closeFront = closeFront;
		return this;
	}

	public AcSwitchBean addAnim(AnimSwitch anim) {
		this.anim = anim;
		return this;
	}

	public AcSwitchBean addSwitchUrl(String url) {
		this.switchUrl = url;
		return this;
	}

	/**
	 * The url is attached only when this is true and a url was set; either one alone adds nothing.
	 */
	public AcSwitchBean setIsWebPage(boolean isWebPage) {
		this.isWebPage = isWebPage;
		return this;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Intent getSwitchIntent() {
		// Without a context or a target class no intent can be built, and the null return makes
		// SwitchController open nothing.
		if (context == null || activityClass == null) {
			return null;
		}
		Intent intent = new Intent(context, activityClass);
		// The bundle's extras go in first, so a url extra added below replaces a bundle entry
		// under the same key.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// a web page opens the url given by addSwitchUrl
		if (isWebPage && switchUrl != null) {
			intent.putExtra(KEY_URL, switchUrl);
		}
		return intent;
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

	@Override
	public boolean isCloseFront() {
		return closeFront;
	}

	@Override
	public AnimSwitch getAnim() {
		return anim;
	}
}
