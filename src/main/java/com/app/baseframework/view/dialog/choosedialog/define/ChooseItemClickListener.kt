package com.app.baseframework.view.dialog.choosedialog.define

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean

/**
 * Called with the bean of the entry the user tapped.
 */
interface ChooseItemClickListener {
    fun onClick(itemBean: ChooseItemBean)
}
