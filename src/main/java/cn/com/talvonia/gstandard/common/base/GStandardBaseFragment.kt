/*
 * Base fragment that shows toasts, alert dialogs and a loading indicator for MVP views. The host
 * Activity is captured in onAttach and is shared by the alert dialog and the progress dialog. One
 * ProgressDialog is created lazily on the first iShowLoading call, reused for every later show or
 * hide, and dismissed in onDestroy.
 */
package cn.com.talvonia.gstandard.common.base

import android.app.Activity
import android.content.Context
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

open class GStandardBaseFragment : AppBaseFragment() {
    private var activity: Activity? = null
    private var progressDialog: ProgressDialog? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun iShowToast(obj: Any?) {
        // Only non-empty strings and Int values are shown, and a value of any other type is
        // dropped without notice.
        if (obj == null) return
        if (obj is String) {
            if (StringUtil.isEmpty(obj)) return
            ToastTools.showToast(obj.toString())
        } else if (obj is Int) {
            // An Int goes to the Int overload of showToast, not the String one.
            ToastTools.showToast(obj.toInt())
        }
    }

    override fun iShowDialog(`object`: Any?) {
        super.iShowDialog(`object`)
        if (`object` == null) return
        // Any object that is not a String is shown through its toString() text.
        val content = if (`object` is String) `object` else `object`.toString()
        if (StringUtil.isEmpty(content)) return
        TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
            .setTitle("提示")
            .setContent(content)
            .setConfrimText("确定")
            .show()
    }

    override fun iShowLoading(show: Boolean) {
        // Before onAttach, activity is null, so no dialog is created and the call does nothing.
        if (progressDialog == null && activity != null) {
            progressDialog = ProgressDialog(activity)
        }
        if (progressDialog != null) {
            if (show) {
                progressDialog!!.show()
            } else {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != progressDialog) {
            progressDialog!!.dismiss()
        }
    }
}
