package com.app.baseframework.util.activityswitch;

import android.content.Context;
import android.content.Intent;

/**
 * @desc 一次页面跳转: what SwitchController needs to open a page
 */
public interface ISwitchAction {

	/** the context the page is opened from */
	Context getContext();

	/** the intent of the page to open, or null when no page is given */
	Intent getSwitchIntent();

	/** request code for a result, or a negative value for none */
	int getRequestCode();

	/** whether the opening page closes after the switch */
	boolean isCloseFront();

	/** the switch animation, or null for the system's */
	AnimSwitch getAnim();
}
