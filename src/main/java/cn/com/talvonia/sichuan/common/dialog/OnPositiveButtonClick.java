/*
 * Callback TipsDialog runs on a confirm press; when it is set, the dialog does not dismiss itself.
 */
package cn.com.talvonia.sichuan.common.dialog;

public interface OnPositiveButtonClick {
    void onConfirm();
}
