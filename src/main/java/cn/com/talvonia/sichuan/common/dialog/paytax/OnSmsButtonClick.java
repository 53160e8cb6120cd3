/*
 * Callback for PayTaxDialog's SMS button; it receives the pressed Button itself.
 */
package cn.com.talvonia.sichuan.common.dialog.paytax;

import android.widget.Button;

public interface OnSmsButtonClick {
    void onClick(Button button);
}
