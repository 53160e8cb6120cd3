/*
 * Shows toasts with the application context from BaseApplication.app. showToast reuses one static
 * Toast, changing its text and duration on each call, while showLazzToast builds a new Toast every
 * time. setGravity acts on the shared instance and creates it if needed, so a position set there
 * carries over to later showToast calls.
 */
package com.app.baseframework.view.toast;

import android.widget.Toast;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.talvonia.booster.instrument.ShadowToast;

/**
 *
 * 描述：简单的 Toast， 避免多次设置单击 Toast提交时间长的问题
 *
 *
 */
public final class ToastTools {

    private ToastTools() {
    }

    /**
     * 为了避免多次单击的时候，Toast提交时间太长，所以应单例前使用 单例
     *
     */
    private static Toast mToast;

    public static void showToast(int resourceId) {
        // The resource id is resolved against the application context, so this works without an
        // Activity.
        showToast(BaseApplication.app.getString(resourceId));
    }

    public static void showToast(String meg) {
        showToast(meg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String meg, int duration) {
        // Blank text is dropped silently and the shared toast is left untouched.
        if (StringUtil.isBlank(meg)) {
            return;
        }
        // The first call creates the shared toast; each later call updates that same instance
        // instead of making a new one.
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.app, meg, duration);
            ShadowToast.show(mToast);
        } else {
            mToast.setText(meg);
            mToast.setDuration(duration);
            ShadowToast.show(mToast);
        }
    }

    /**
     * Description: TODO(每次新建 Toast 显示)
     * @param resourceId
     * @return: void
     */
    public static void showLazzToast(int resourceId) {
        showLazzToast(BaseApplication.app.getString(resourceId));
    }

    /**
     * Unlike showToast, there is no blank check here, so empty text still produces a toast.
     */
    public static void showLazzToast(String tips) {
        // 新建 Toast
        ShadowToast.show(Toast.makeText(BaseApplication.app, tips, Toast.LENGTH_SHORT));
    }

    /**
     *
     * Description: TODO(Toast位置的设置)
     * @param gravity
     * @param xOffset
     * @param yOffset
     * @return: void
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            // Created early with empty text only to hold the gravity; the next showToast reuses
            // this instance, so it keeps the position.
            mToast = Toast.makeText(BaseApplication.app, "", Toast.LENGTH_SHORT);
        }
        mToast.setGravity(gravity, xOffset, yOffset);
    }
}
