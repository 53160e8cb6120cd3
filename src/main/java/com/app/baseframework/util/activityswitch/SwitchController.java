package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @desc 页面跳转控制
 */
public class SwitchController {

	/**
	 * Opens the page of the action from its context: for a result when a request code is given,
	 * with its animation, closing the opening page when asked. Without a context or a page
	 * nothing opens.
	 */
	public static void switchActivity(ISwitchAction action) {
		if (action == null) {
			return;
		}
		Context context = action.getContext();
		Intent intent = action.getSwitchIntent();
		if (context == null || intent == null) {
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		Activity activity = (Activity) context;
		if (action.getRequestCode() >= 0) {
			activity.startActivityForResult(intent, action.getRequestCode());
		} else {
			activity.startActivity(intent);
		}
		AnimSwitch anim = action.getAnim();
		if (anim != null) {
			activity.overridePendingTransition(anim.getEnterAnim(), anim.getExitAnim());
		}
		if (action.isCloseFront()) {
			activity.finish();
		}
	}

	/**
	 * Closes the activity, handing back the bean's result when it has one.
	 */
	public static void finishActivity(Activity activity, AcFinishBean finishBean) {
		if (activity == null) {
			return;
		}
		if (finishBean != null && finishBean.hasResult()) {
			activity.setResult(finishBean.getResultCode(), finishBean.getResultIntent());
		}
		activity.finish();
	}
}
