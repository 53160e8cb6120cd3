package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Show first panel listener.
 */
public class ShowFirstPanelListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Show first panel listener.
     *
     * @param keyboard the keyboard
     */
    public ShowFirstPanelListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Goes from the char panel to the abc panel. Both panels must exist before the first click.
     */
    @Override
    public void onClick(final View v) {
        keyboard.abcKeyboard.show();
        keyboard.charKeyboard.hide();

    }
}
