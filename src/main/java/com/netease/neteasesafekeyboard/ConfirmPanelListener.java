package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * The type Confirm panel listener.
 */
public class ConfirmPanelListener implements View.OnClickListener {
    /**
     * The Keyboard.
     */
    public final PopwinSoftkeyboard keyboard;

    /**
     * Instantiates a new Confirm panel listener.
     *
     * @param keyboard the keyboard
     */
    public ConfirmPanelListener(final PopwinSoftkeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Goes back from the abc panel to the char panel. The char panel shows before the abc panel is
     * dismissed.
     */
    @Override
    public void onClick(final View v) {
        keyboard.charKeyboard.show();
        keyboard.abcKeyboard.disMiss();
    }
}
