/*
 * Watches registered inputs and recomputes whether a button may be enabled. Each text change or
 * check toggle calls checkAllView, which asks the OnCheckViewListener about every view in order
 * and fails on the first rejection, then passes the result to onEnableListener. addView attaches
 * this object as the watcher, so edits are tracked only after a view is added;
 * setOnMeditorListener installs both callbacks and pushes the current state at once.
 */
package cn.com.talvonia.sclogin.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.talvonia.gstandard.common.view.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听输入框文本，和控制按钮状态
 */
public class MeditorView implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    private OnCheckViewListener mCheckViewListener;
    protected onEnableListener mEnableListener;

    /**
     * Kept in insertion order; adding the same view twice registers and checks it twice.
     */
    private List<View> viewList = new ArrayList<>();

    public static MeditorView obtain() {
        return new MeditorView();
    }

    public void addView(View view) {
        // MenuItemView is tested first and only one branch applies; views of other types are still
        // checked but raise no events.
        if(view instanceof MenuItemView){
            ((MenuItemView)view).setTextWatcherListener(this);
        }else if (view instanceof EditText) {
            ((EditText) view).addTextChangedListener(this);
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setOnCheckedChangeListener(this);
        }
        viewList.add(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (mEnableListener != null) {
            mEnableListener.onEnable(checkAllView());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mEnableListener != null) {
            mEnableListener.onEnable(checkAllView());
        }
    }


    /**
     * @return true 启用   false 不可启用
     */
    public boolean checkAllView() {
        for (View view : viewList) {
            // With no check listener every view passes, so an empty list or an unset listener
            // yields true.
            if (mCheckViewListener != null && !mCheckViewListener.onCheckView(view)) {
                return false;
            }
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
        if (mEnableListener != null) {
            mEnableListener.onEnable(checkAllView());
        }
    }

    public interface OnCheckViewListener {
        boolean onCheckView(View view);
    }

    public interface onEnableListener {
        void onEnable(boolean enable);
    }
}
