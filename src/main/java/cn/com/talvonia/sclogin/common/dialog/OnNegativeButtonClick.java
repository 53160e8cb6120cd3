/*
 * Single-method listener whose onCancel runs for a dialog's negative button.
 */
package cn.com.talvonia.sclogin.common.dialog;

public interface OnNegativeButtonClick {
    void onCancel();
}
