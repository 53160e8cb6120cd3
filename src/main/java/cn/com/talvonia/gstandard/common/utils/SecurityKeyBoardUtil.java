/*
 * Attaches a secure keyboard popup to a password field once the field's window has focus, since
 * the popup needs a window that is showing. A WindowFocusChange is created per field, and the
 * page's pause and destroy hooks pass it to onPause and onDestroy. onDestroy dismisses the
 * keyboard and removes the focus listener, so it belongs last. Each WindowFocusChange binds the
 * keyboard at most once.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;

/**
 * 密码输入框使用网易安全键盘：窗口获得焦点后把键盘绑定到输入框（弹出窗口需要窗口已显示），
 * 页面暂停时收起，销毁时释放
 */
public class SecurityKeyBoardUtil {

    /**
     * 收起安全键盘
     */
    public static void onPause(WindowFocusChange windowFocusChange) {
        // Accepts null, so pages can call it even when no field was wired.
        if (windowFocusChange != null) {
            windowFocusChange.dismiss();
        }
    }

    /**
     * 收起安全键盘并不再监听窗口焦点
     */
    public static void onDestroy(WindowFocusChange windowFocusChange) {
        if (windowFocusChange != null) {
            windowFocusChange.dismiss();
            windowFocusChange.release();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity appears; an application or service context
        // gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 监听输入框所在窗口的焦点，首次获得焦点时绑定安全键盘
     */
    public static class WindowFocusChange implements ViewTreeObserver.OnWindowFocusChangeListener {

        private final EditText editText;
        private PopwinSoftkeyboard softkeyboard;

        public WindowFocusChange(EditText editText) {
            this.editText = editText;
            // Registering first and then checking current focus covers both cases: a window that
            // already has focus is bound now, otherwise the next focus gain binds it.
            editText.getViewTreeObserver().addOnWindowFocusChangeListener(this);
            if (editText.hasWindowFocus()) {
                onWindowFocusChanged(true);
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Focus loss is ignored, and the keyboard is created only on the first focus gain.
            if (!hasFocus || softkeyboard != null) {
                return;
            }
            Activity activity = findActivity(editText.getContext());
            // A field with no hosting activity, or a finishing one, is not bound; softkeyboard
            // stays null, so a later focus gain tries again.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The returned keyboard is kept so dismiss can close it and the binding is not
            // repeated.
            softkeyboard = PopwinSoftkeyboard.getInstance(activity)
                    .initEditText(editText, true, false, false, false, PopwinSoftkeyboard.KEYBOARD_ABC);
        }

        void dismiss() {
            // A keyboard that was never bound or is already hidden is left alone.
            if (softkeyboard != null && softkeyboard.isShowing()) {
                softkeyboard.dismiss();
            }
        }

        void release() {
            // Stops later focus changes from binding after the page is gone; softkeyboard itself
            // is not cleared.
            editText.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }
}
