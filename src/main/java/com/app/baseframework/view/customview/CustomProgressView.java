/*
 * A ProgressBar that both constructors set spinning; stop() ends the indeterminate mode and clears
 * any running view animation.
 */
package com.app.baseframework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @desc 正在加载提示: a spinning progress that stop() halts
 */
public class CustomProgressView extends ProgressBar {

	public CustomProgressView(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	/**
	 * 停止加载动画
	 */
	public void stop() {
		setIndeterminate(false);
		clearAnimation();
	}
}
