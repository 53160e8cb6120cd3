package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * @desc 弹出窗基类: onShow builds the window (setAttr, setWindowLength, setContentView, ...) and shows it
 * with showDropDown under the anchor or showAtLocation.
 */
public abstract class BasePopupWindow {
	protected Activity mActivity;
	/** the view the window drops down from (may be null) */
	protected View anchor;
	protected PopupWindow mWindow;
	/** the window's content view, set by setContentView */
	protected View mRoot;

	private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public BasePopupWindow(Activity activity) {
		this(null, activity);
	}

	public BasePopupWindow(View anchor, Activity activity) {
		this.anchor = anchor;
		this.mActivity = activity;
		this.mWindow = new PopupWindow(activity);
	}

	/**
	 * 构建并显示弹出窗
	 */
	public abstract void onShow();

	/**
	 * 默认属性: focusable, closes on a touch outside, transparent background
	 */
	protected void setAttr() {
		mWindow.setFocusable(true);
		mWindow.setTouchable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 窗口宽高 in px or a LayoutParams constant; 0 wraps the content
	 */
	protected void setWindowLength(int width, int height) {
		mWidth = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
		mHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
		mWindow.setWidth(mWidth);
		mWindow.setHeight(mHeight);
	}

	protected void setContentView(int layoutId) {
		mRoot = LayoutInflater.from(mActivity).inflate(layoutId, null);
		mWindow.setContentView(mRoot);
		mWindow.setWidth(mWidth);
		mWindow.setHeight(mHeight);
	}

	/**
	 * 动画 style (0: none)
	 */
	protected void setAnimation(int animationStyle) {
		if (animationStyle != 0) {
			mWindow.setAnimationStyle(animationStyle);
		}
	}

	/**
	 * 返回键关闭弹出窗
	 */
	protected void setbackKeyListener() {
		mRoot.setFocusable(true);
		mRoot.setFocusableInTouchMode(true);
		mRoot.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 背景变暗 while the window shows; restored when it closes
	 */
	protected void backgroundDark() {
		setBackgroundAlpha(0.5f);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	private void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = alpha;
		mActivity.getWindow().setAttributes(params);
	}

	protected void showDropDown() {
		showDropDown(0, 0);
	}

	protected void showDropDown(int xOff, int yOff) {
		if (anchor != null) {
			mWindow.showAsDropDown(anchor, xOff, yOff);
		} else {
			showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, xOff, yOff);
		}
	}

	protected void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void dismiss() {
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		}
	}
}
