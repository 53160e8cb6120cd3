package com.app.baseframework.util.activitytransition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * @desc 页面过渡动画: startActivity passes the bounds of the clicked view to the new page, whose
 * initTargetActivity grows its view out of them; setupExitDefaultAnimation closes the page with a fade.
 */
public class TransitionHandler {
	private static final String KEY_X = "transition_from_x";
	private static final String KEY_Y = "transition_from_y";
	private static final String KEY_W = "transition_from_w";
	private static final String KEY_H = "transition_from_h";
	private static final long DURATION = 300;

	public static TransitionHandler obtain() {
		return new TransitionHandler();
	}

	/**
	 * 打开页面, remembering where the clicked view (may be null) lies on screen
	 */
	public void startActivity(Activity activity, View view, Bundle bundle, Class<?> target) {
		Intent intent = new Intent(activity, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			intent.putExtra(KEY_X, location[0]);
			intent.putExtra(KEY_Y, location[1]);
			intent.putExtra(KEY_W, view.getWidth());
			intent.putExtra(KEY_H, view.getHeight());
		}
		activity.startActivity(intent);
		// the new page runs its own animation in initTargetActivity
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * 新页面的进入动画: the view grows from the clicked view's bounds when the page was opened by
	 * startActivity with a view, else it fades in
	 */
	public void initTargetActivity(Activity activity, View targetView) {
		if (activity == null || targetView == null) {
			return;
		}
		Intent intent = activity.getIntent();
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		if (intent != null && intent.hasExtra(KEY_X)) {
			float pivotX = intent.getIntExtra(KEY_X, 0) + intent.getIntExtra(KEY_W, 0) / 2f;
			float pivotY = intent.getIntExtra(KEY_Y, 0) + intent.getIntExtra(KEY_H, 0) / 2f;
			set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, pivotX, pivotY));
		}
		set.setDuration(DURATION);
		targetView.startAnimation(set);
	}

	/**
	 * 退出页面 with a fade
	 */
	public void setupExitDefaultAnimation(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, android.R.anim.fade_out);
	}
}
