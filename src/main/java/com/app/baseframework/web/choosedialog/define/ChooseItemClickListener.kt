/*
 * Callback that receives the ChooseItemBean of the choice that was clicked.
 */
package com.app.baseframework.web.choosedialog.define

import com.app.baseframework.web.choosedialog.bean.ChooseItemBean

interface ChooseItemClickListener {
    fun onClick(itemBean: ChooseItemBean)
}
