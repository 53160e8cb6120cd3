/*
 * Tints an Activity's status bar through SystemBarTintManager. The constructor sets or clears the
 * window's translucent-status flag, then creates the tint manager with status bar tinting enabled.
 * The three setters forward a resource, a color or a drawable to that manager.
 */
package com.cn.talvonia.taxtemplatebase.common.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * <p>
 * 状态栏颜色修改,仅面向需要修改状态栏颜色的Activity调用
 */
public class StatusBarColorManager {

    private Activity activity;
    private SystemBarTintManager tintManager;

    public StatusBarColorManager(Activity activity, boolean transParent) {
        this.activity = activity;
        activity.getWindow();
        //是否将状态栏设置为透明
        setTranslucentStatus(transParent);
    }

    /**
     * 设置状态栏
     */
    private void setTranslucentStatus(boolean transParent) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit is set or cleared, so every other window flag keeps its value; the
        // change takes effect once the params are written back with setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (transParent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
    }

    public void setStatusBarResource(int resId) {
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(resId);
        }

    }

    /**
     * color is a packed ARGB int, not a resource id; resource ids go through setStatusBarResource.
     */
    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    public void setStatusBarColor(Drawable drawable) {
        if (tintManager != null) {
            tintManager.setStatusBarTintDrawable(drawable);
        }
    }
}
