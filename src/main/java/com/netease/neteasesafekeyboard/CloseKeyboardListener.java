package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Close keyboard listener.
 */
public class CloseKeyboardListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Close keyboard listener.
     *
     * @param keyboard the keyboard
     */
    public CloseKeyboardListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Closes the whole popup keyboard, whichever panel is visible. The clicked view is not used.
     */
    @Override
    public void onClick(final View v) {
        keyboard.dismiss();

    }

}
