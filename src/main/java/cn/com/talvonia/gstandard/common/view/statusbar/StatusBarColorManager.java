/*
 * Sets or clears the window's translucent-status flag when constructed, then creates a
 * SystemBarTintManager with status-bar tinting enabled. The tint view can then be coloured by
 * resource, colour int or drawable. Each setter forwards to that tint manager, which the
 * constructor has already created.
 */
package cn.com.talvonia.gstandard.common.view.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarColorManager {
    private SystemBarTintManager tintManager;
    private Activity activity;

    public StatusBarColorManager(Activity activity, boolean translucent) {
        this.activity = activity;
        Window win = activity.getWindow();
        setTranslucentStatus(translucent);
    }

    /**
     * enable statusBarTint tintManager
     */
    private void setTranslucentStatus(boolean bTransparent) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the FLAG_TRANSLUCENT_STATUS bit is toggled; the OR and AND-NOT masks leave the
        // window's other flags as they were.
        if (bTransparent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

        // Created after setAttributes, so the tint manager reads a window whose flag change has
        // already been applied.
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
    }

    /**
     * set statusbar colorResource
     */
    public void setStatusBarResource(int colorResource) {
        // The constructor always creates the tint manager, so this check passes for any
        // constructed instance.
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(colorResource);
        }
    }


    /**
     * set statusbar color
     */
    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * set statusbar color
     */
    public void setStatusBarColor(Drawable drawable) {
        if (tintManager != null) {
            tintManager.setStatusBarTintDrawable(drawable);
        }
    }
}
