/*
 * Callback pair that receives the clicked view when an edit is cancelled or completed.
 */
package cn.com.talvonia.dynamiclayout.page

import android.view.View

interface DynamicEditActionListener {
    fun onCancel(view: View)

    fun onComplete(view: View)
}
