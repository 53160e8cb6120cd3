/*
 * Subclasses TaxX5WebView without adding behavior; its onCreate override only forwards to the
 * superclass implementation.
 */
package cn.com.talvonia.sichuan.activity.webview

import android.os.Bundle
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView

class SCWebActivity : TaxX5WebView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
