/*
 * Handles the copyUrl action by putting the web view's current address on the clipboard as plain
 * text and showing a short toast. Both overloads do the same thing and differ only in which web
 * helper supplies the web view.
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * 复制链接
 */
class ChooseCopyUrl : AbsChooseInterceptor {
    override fun returnType(): String {
        return "copyUrl"
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        var cm =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The item's url field is not used here; the copied text is the address the view shows at
        // this moment.
        var mClipData = ClipData.newPlainText("Label", webUtil.webView.url)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        var cm =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var mClipData = ClipData.newPlainText("Label", webUtil.webView.url)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }
}
