package com.talvonia.booster.instrument;

import android.widget.Toast;

/**
 * Call sites show their toasts through here instead of Toast.show().
 */
public class ShadowToast {

    public static void show(Toast toast) {
        toast.show();
    }
}
