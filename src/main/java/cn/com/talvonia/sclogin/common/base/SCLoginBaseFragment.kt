/*
 * Base fragment that adds toast and loading-dialog behaviour. It keeps the hosting Activity from
 * onAttach, so the progress dialog can be created lazily on the first iShowLoading call, and it
 * dismisses that dialog in onDestroy.
 */
package cn.com.talvonia.sclogin.common.base

import android.app.Activity
import android.content.Context

import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment

open class SCLoginBaseFragment : AppBaseFragment() {
    private var activity: Activity? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Null, empty strings and any type other than String or Int are dropped silently. An Int goes
     * to the Int overload of showToast.
     */
    override fun iShowToast(obj: Any?) {
        if (obj == null) {
            return
        }
        if (obj is String) {
            if (StringUtil.isEmpty(obj)) {
                return
            }
            ToastTools.showToast(obj.toString())
        } else if (obj is Int) {
            ToastTools.showToast(obj)
        }
    }

    /**
     * The dialog can only be built once onAttach has stored the activity, so calls made before
     * attachment do nothing. After that, the one dialog is reused.
     */
    override fun iShowLoading(isShow: Boolean) {
        if (this.progressDialog == null && this.activity != null) {
            this.progressDialog = ProgressDialog(this.activity!!)
        }
        if (this.progressDialog == null) {
            return
        }

        if (isShow) {
            this.progressDialog!!.show()
        } else {
            this.progressDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.progressDialog?.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as Activity
    }
}
