/*
 * Drives an action button's enabled state from a set of registered views. Each added view reports
 * text or checked changes back to this object. On each change it runs the caller's check over
 * every view and passes the combined result to the enable listener. MeditorCountDown extends it
 * and adds its own condition to checkAllView.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.view.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮校验中介者
 */
public class MeditorView implements TextWatcher, CheckBox.OnCheckedChangeListener {
    protected onEnableListener mEnableListener;

    private OnCheckViewListener mCheckViewListener;

    private List<View> viewList = new ArrayList<>();

    public static MeditorView obtain() {
        return new MeditorView();
    }

    public void addView(View view) {
        // CheckBox is itself a TextView, so it is kept out of the text branch and gets a checked
        // listener, which replaces any earlier one; views of other types are still checked but
        // send no change events.
        if (view instanceof MenuItemView)
            ((MenuItemView) view).setTextWatcherListener(this);
        else if (view instanceof TextView && !(view instanceof CheckBox))
            ((TextView) view).addTextChangedListener(this);
        else if (view instanceof CheckBox)
            ((CheckBox) view).setOnCheckedChangeListener(this);

        viewList.add(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mEnableListener != null)
            mEnableListener.onEnable(checkAllView());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mEnableListener != null)
            mEnableListener.onEnable(checkAllView());
    }

    public boolean checkAllView() {
        for (View object : viewList) {
            // With no check listener every view passes, and an empty list also returns true;
            // otherwise the loop stops at the first view that fails.
            if (mCheckViewListener != null && !mCheckViewListener.onCheckView(object))
                return false;
        }
        return true;
    }

    public void setOnEnableListener(onEnableListener mEnableListener) {
        this.mEnableListener = mEnableListener;
    }

    public void setOnCheckViewListener(OnCheckViewListener mCheckViewListener) {
        this.mCheckViewListener = mCheckViewListener;
    }

    public void setOnMeditorListener(OnCheckViewListener mCheckViewListener, onEnableListener mEnableListener) {
        setOnCheckViewListener(mCheckViewListener);
        setOnEnableListener(mEnableListener);
        // Reports the current state at once so the button is set right before any edit.
        if (mEnableListener != null)
            this.mEnableListener.onEnable(checkAllView());
    }

    public interface onEnableListener {
        void onEnable(boolean ennable);
    }

    public interface OnCheckViewListener {
        boolean onCheckView(View object);
    }
}
