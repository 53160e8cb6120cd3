/*
 * Draws a progress line. setProgress clamps the value, hides the view at 100 and redraws; onDraw
 * fills that share of the width from the left.
 */
package com.app.baseframework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.baseframework.R;

/**
 * @desc 网页加载进度条: a line across the top of the page filled to the progress (0-100); it hides
 * itself at 100
 */
public class LineProgressView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mProgress = 0;

	public LineProgressView(Context context) {
		this(context, null);
	}

	public LineProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(context.getResources().getColor(R.color.baseframework_progress_line));
	}

	public void setProgress(int progress) {
		// Out-of-range input is clamped: 120 becomes 100, and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		setVisibility(mProgress >= 100 ? GONE : VISIBLE);
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The float divisor keeps fractions: at 37 on a 1080 px view the bar ends at 399.6 px.
		canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
	}
}
