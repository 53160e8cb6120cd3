/*
 * Callback that TipsDialog and PayTaxDialog call first when their cancel button is pressed.
 */
package cn.com.talvonia.sichuan.common.dialog;

public interface OnNegativeButtonClick {
    void onCancel();
}
