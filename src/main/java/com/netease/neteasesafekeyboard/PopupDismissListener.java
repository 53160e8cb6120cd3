package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Popup dismiss listener.
 */
public class PopupDismissListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Popup dismiss listener.
     *
     * @param keyboard the keyboard
     */
    public PopupDismissListener(final PopwinSoftkeyboard keyboard) {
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
