package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Switch panel listener.
 */
public class SwitchPanelListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Switch panel listener.
     *
     * @param keyboard the keyboard
     */
    public SwitchPanelListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Goes from the abc panel to the numeric panel. The abc panel is dismissed, not merely hidden.
     */
    @Override
    public void onClick(final View v) {
        keyboard.numKeyboard.show();
        keyboard.abcKeyboard.disMiss();

    }
}
