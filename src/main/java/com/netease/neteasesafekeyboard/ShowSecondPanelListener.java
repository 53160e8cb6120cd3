package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Show second panel listener.
 */
public class ShowSecondPanelListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Show second panel listener.
     *
     * @param keyboard the keyboard
     */
    public ShowSecondPanelListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Goes from the char panel to the numeric panel. Both panels must exist before the first
     * click.
     */
    @Override
    public void onClick(final View v) {
        keyboard.numKeyboard.show();
        keyboard.charKeyboard.hide();

    }
}
