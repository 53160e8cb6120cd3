package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Softkeyboard dismiss listener.
 */
public class SoftkeyboardDismissListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Softkeyboard dismiss listener.
     *
     * @param keyboard the keyboard
     */
    public SoftkeyboardDismissListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Ignores the clicked view, so one instance can close the popup from any number of views.
     */
    @Override
    public void onClick(final View v) {
        keyboard.dismiss();

    }
}
