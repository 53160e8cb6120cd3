/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘.
 */
public class SoftInputUtil {

    private SoftInputUtil() {
    }

    /**
     * 收起view所在窗口的软键盘.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token picks which window's input is hidden; flags 0 hides it
            // without requiring it to have been shown implicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
