/*
 * Callback the update dialogs run when their cancel control is tapped.
 */
package cn.com.talvonia.update.remind;

public interface OnNegativeButtonClick {
    void onCancel();
}
