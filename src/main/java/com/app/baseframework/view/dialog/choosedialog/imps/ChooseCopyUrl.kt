/*
 * Copies the URL that the web view currently shows to the system clipboard, then shows a short
 * confirmation toast. Both doAction overloads do the same work, one for X5WebUtil and one for
 * WebUtil.
 */
package com.app.baseframework.view.dialog.choosedialog.imps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseCopyUrl : AbsChooseInterceptor {
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the URL the web view reports at the time of the call, not
        // chooseItemBean.url. The clip label is always the same fixed string.
        val clip = ClipData.newPlainText("Label", webUtil.webView.url)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", webUtil.webView.url)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }

    /**
     * fit matches this handler only against the exact string "copyUrl".
     */
    override fun returnType(): String {
        return "copyUrl"
    }
}
