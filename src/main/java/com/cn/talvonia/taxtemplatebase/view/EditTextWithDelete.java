/*
 * Shows a clear icon at the right end of the field only while it is focused and holds text, and
 * empties the text when a touch is released over that icon. Focus changes and every text change
 * recompute visibility and record it in isDrawableShown, which onTouchEvent checks before
 * clearing. The icon is loaded during construction, dropped on detach and reloaded on attach.
 * setClickEvent is separate and works only after the view has a parent.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cn.talvonia.taxtemplatebase.R;

/**
 * 带删除图标的EditText
 */
public class EditTextWithDelete extends EditText {

	/**
	 * Right-side icon; its bounds, set to the drawable's minimum size, give the width used for the
	 * tap zone in onTouchEvent.
	 */
	private Drawable dRight;

	private Rect rBounds;

	/**
	 * True only while the icon is displayed; a release over the icon area clears text only when
	 * this is set.
	 */
	private boolean isDrawableShown = false;

	private Context context;

	public EditTextWithDelete(Context context) {
		super(context);
		this.context = context;
		initEditText();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initEditText();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initEditText();
	}

	private void initEditText() {
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus always hides the icon, even when text is present.
				if (!hasFocus) {
					isDrawableShown = false;
					EditTextWithDelete.this.setCompoundDrawables(null, null,
							null, null);
				} else {
					// With empty text nothing changes here, since the icon was already hidden on
					// blur or by setEditTextDrawable.
					if (getText().toString().length() != 0) {
						isDrawableShown = true;
						EditTextWithDelete.this.setCompoundDrawables(null,
								null, dRight, null);
					}
				}
			}
		});
		// setBounds is needed because setCompoundDrawables draws with the drawable's existing
		// bounds rather than its intrinsic size.
		if (dRight == null) {
			dRight = context.getResources().getDrawable(R.drawable.ic_edit_delete);
			dRight.setBounds(0, 0, dRight.getMinimumWidth(),
					dRight.getMinimumHeight());
		}
		setEditTextDrawable();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit re-runs the visibility rule, so deleting the last character hides the
				// icon and typing the first one while focused shows it.
				setEditTextDrawable();
			}
		});
	}

	/**
	 * Empty text hides the icon regardless of focus; non-empty text shows it only when focused,
	 * and while unfocused the drawables and flag are left as they are.
	 */
	public void setEditTextDrawable() {
		if (EditTextWithDelete.this.getText().toString().length() == 0) {
			isDrawableShown = false;
			EditTextWithDelete.this.setCompoundDrawables(null, null, null, null);
		} else {
			if (isFocused()) {
				isDrawableShown = true;
				EditTextWithDelete.this.setCompoundDrawables(null, null,
						dRight, null);
			}
		}
	}

	/**
	 * 在控件从windows中卸载后，释放所引用的资源
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After this, touches skip the clear check until the view is attached again or
		// setCompoundDrawables supplies a new right drawable.
		dRight = null;
		rBounds = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores the icon dropped in onDetachedFromWindow and reapplies the visibility rule; if
		// a drawable is still held, nothing is changed.
		if (dRight == null) {
			dRight = context.getResources().getDrawable(R.drawable.ic_edit_delete);
			dRight.setBounds(0, 0, dRight.getMinimumWidth(),
					dRight.getMinimumHeight());
			setEditTextDrawable();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dRight != null) {
			switch (event.getAction()) {
			// Only the release is checked, so presses and moves reach the superclass untouched.
			case MotionEvent.ACTION_UP:
				rBounds = dRight.getBounds();
				final int x = (int) event.getX();
				final int bWidth = rBounds.width();
				// The tap zone extends past the icon by half its width. For example, a 40px icon
				// gives a tolerance of 20, so x must lie between getWidth()-60-paddingRight and
				// getWidth()+20-paddingRight.
				final int tolerance = bWidth / 2;
				if (x > this.getWidth() - bWidth - tolerance
						- this.getPaddingRight()
						&& x < this.getWidth() + tolerance
								- this.getPaddingRight()) {
					if (isDrawableShown) {
						// 以下是处理事件，这里简单的清空文本框
						this.setText("");
						// The action is rewritten to cancel before the event is passed on, so the
						// superclass does not handle this release as a completed tap.
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// A null right drawable hides the icon without forgetting it, so setEditTextDrawable can
		// show the same drawable again.
		if (right != null) {
			dRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
	
	/**
	 * Has an effect only if the view already has a parent, and it replaces any click listener set
	 * on that parent.
	 */
	public void setClickEvent()
	{
		View view = (View)this.getParent();
		if(view!=null)
		{
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EditTextWithDelete.this.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) EditTextWithDelete.this.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(EditTextWithDelete.this, 0);
				}});
		}
	}

}
