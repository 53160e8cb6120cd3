package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.view.Gravity;

import com.app.baseframework.R;

/**
 * @desc 加载中弹出窗: a loading spinner in the middle of the activity's window
 */
public class LoadingWindow extends BasePopupWindow {

	public LoadingWindow(Activity activity) {
		super(activity);
	}

	@Override
	public void onShow() {
		setAttr();
		// a tap outside must not close the loading window
		mWindow.setOutsideTouchable(false);
		setWindowLength(0, 0);
		setContentView(R.layout.baseframework_progress_dialog);
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
