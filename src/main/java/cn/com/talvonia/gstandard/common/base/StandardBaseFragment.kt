/*
 * Base fragment that shows toasts for toast requests and shows or hides one progress dialog, built
 * on first use. The dialog is dismissed when the fragment is destroyed.
 */
package cn.com.talvonia.gstandard.common.base

import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment

/**
 * <pre>
 * desc   : fragment基类
 * </pre>
 */
open class StandardBaseFragment : AppBaseFragment() {
    private var progressDialog: ProgressDialog? = null

    /**
     * Only a non-empty String or an Int is shown; null and every other type are dropped without a
     * toast.
     */
    override fun iShowToast(obj: Any?) {
        if (obj != null) {
            if (obj is String) {
                if (!StringUtil.isEmpty(obj)) {
                    ToastTools.showToast(obj.toString())
                }
            } else if (obj is Int) {
                ToastTools.showToast(obj)
            }
        }
    }

    override fun iShowLoading(isShow: Boolean) {
        // The dialog is created on first use and reused afterwards; while the fragment has no
        // activity, none is created and nothing is shown or dismissed.
        if (progressDialog == null && activity != null) {
            progressDialog = ProgressDialog(activity)
        }
        if (progressDialog != null) {
            if (isShow) {
                progressDialog!!.show()
            } else {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }
}
