/*
 * Callback that receives the tapped confirm Button from the update dialogs.
 */
package cn.com.talvonia.update.remind;

import android.widget.Button;

public interface OnPositiveButtonClick {
    void onConfirm(Button btn);
}
