/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import android.content.DialogInterface

class TransitRouteClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
