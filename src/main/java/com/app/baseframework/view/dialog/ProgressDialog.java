package com.app.baseframework.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.app.baseframework.R;

/**
 * @desc 加载中对话框: a spinner with a "loading" text; touching outside does not close it
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.baseframework_progress_dialog);
		setContentView(R.layout.baseframework_progress_dialog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		if (isShowing()) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
