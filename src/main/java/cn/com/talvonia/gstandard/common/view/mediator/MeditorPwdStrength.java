/*
 * Shows a companion view only while the bound MenuItemView holds text and hides it when the text
 * is empty. binder wires it up and must be given an Activity.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.talvonia.gstandard.common.view.MenuItemView;

/**
 * 与EditText绑定业务
 */
public class MeditorPwdStrength implements TextWatcher {
    private MenuItemView mEditText;
    private View mView;

    public static MeditorPwdStrength obtain() {
        return new MeditorPwdStrength();
    }

    public void binder(Context context, int editTextId, int viewId) {
        // findViewById is called on the Activity, so any other Context throws
        // IllegalArgumentException.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException(" Context must be instance of Activity");
        Activity activity = (Activity) context;

        mEditText = activity.findViewById(editTextId);
        mView = activity.findViewById(viewId);

        mEditText.setTextWatcherListener(this);
        // Stays hidden until a text change reports a non-empty value.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any single character, a space included, makes the view visible.
        if (s.length() > 0) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
