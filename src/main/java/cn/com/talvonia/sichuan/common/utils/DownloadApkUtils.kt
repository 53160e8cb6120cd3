/*
 * Extends DownloadApk to show download progress in a dialog on the screen given as context.
 * setProgressHandler replaces the inherited mHandler with one that reacts only to message 254,
 * passing arg1 and arg2 to the dialog. The dialog is created on the first progress update and is
 * closed through cancelProgress.
 */
package cn.com.talvonia.sichuan.common.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message

import com.app.baseframework.upgrade.DownloadApk
import com.app.baseframework.view.dialog.CreateDialog

class DownloadApkUtils(context: Context, url: String, dirPath: String, apkName: String, iconResId: Int, downloadTipsMode: Boolean) : DownloadApk(context, url, dirPath, apkName, iconResId, downloadTipsMode) {

    var mCreateDialog: CreateDialog? = null
    var context: Context = context
    var isActivityFinish: Boolean = false

    fun setProgressHandler() {
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // download progress: arg1 = total length, arg2 = downloaded length
                    254 -> {
                        // Requires the context to be an Activity, else the cast throws; updates
                        // stop once that activity is finishing or destroyed.
                        if (isLiving(context as Activity)) {
                            updateDialogProgress(msg.arg1, msg.arg2)
                        }
                    }
                }
            }
        }
    }

    private fun isLiving(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        } else if (activity.isFinishing) return false
        else {
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) return false
            }
        }
        return true
    }

    private fun updateDialogProgress(max: Int, progress: Int) {
        if (mCreateDialog == null) {
            mCreateDialog = CreateDialog(context)
        }
        mCreateDialog!!.initUpdateProgress(max, progress)
        // With max 1000 and progress 996 this gives 0.996, which closes the dialog; with max 0, a
        // positive progress gives Infinity and closes it, while 0 gives NaN and does not.
        var fraction: Float = progress.toFloat() / max
        // close the dialog once the download is essentially complete
        if (fraction >= 0.995) {
            cancelProgress()
        }
    }

    // Also what DownloadApk calls when the download ends or fails, so this screen's dialog closes as well.
    override fun cancelProgress() {
        // Runs the base cleanup first, then closes this screen's dialog only if one was created.
        super.cancelProgress()
        if (mCreateDialog != null) {
            mCreateDialog!!.closeProgressDialog()
        }
    }
}
