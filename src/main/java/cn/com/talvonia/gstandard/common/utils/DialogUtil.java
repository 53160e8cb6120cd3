/*
 * Shows a single shared loading window and builds alert dialogs in error or tip style with a
 * confirm text and an optional click listener.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

/**
 * @Description: Dialog工具类
 */
public class DialogUtil {
    /**
     * Static, so only one loading window exists at a time, bound to the activity passed when it
     * was built.
     */
    private static LoadingWindow loadingWindow;//加载框

    /**
     * 显示/隐藏加载中
     */
    public static void showLoading(Activity activity, boolean isShow) {
        // Created even when isShow is false; every hide clears it, showing or not.
        if (loadingWindow == null) {
            loadingWindow = new LoadingWindow(activity);
        }
        if (isShow) {
            // Skips onShow when the window is already up, so repeated showLoading(true) calls are
            // harmless.
            if (!loadingWindow.isShowing()) {
                loadingWindow.onShow();
            }
        } else {
            if (loadingWindow != null && loadingWindow.isShowing()) {
                loadingWindow.dismiss();
            }
            loadingWindow = null;
        }
    }

    /**
     * 显示错误提示弹窗（只包含确定）
     */
    public static void showError(Context context, String message) {
        // Error style with a fixed 确定 button and no click listener.
        showContent(context, TalvoniaAlertDialog.ERROR, message, "确定", null);
    }

    /**
     * 显示默认提示弹窗（只包含确定）
     */
    public static void showTip(Context context, String message) {
        showContent(context, TalvoniaAlertDialog.TIP, message, "确定", null);
    }

    /**
     * 显示默认提示弹窗（只包含改变确定的文字）
     */
    public static void showTip(Context context, String message, String confrimText) {
        // Same as the two-argument showTip, except that the caller chooses the confirm button's
        // text.
        showContent(context, TalvoniaAlertDialog.TIP, message, confrimText, null);
    }

    /**
     * 显示提示弹窗
     */
    public static void showContent(Context context, int style, String content, String confrimText, TalvoniaAlertDialog.OnTalvoniaDialogClick listener) {
        // style selects the look, for example ERROR or TIP; when the listener is null, no click
        // handler is attached.
        TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(context, style)
                .setConfrimText(confrimText)
                .setContent(content);
        if (listener != null) {
            dialog.setOnTalvoniaDialogClickListener(listener);
        }
        dialog.show();
    }
}
