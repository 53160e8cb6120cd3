/*
 * Holds one choice's title, navTitle, actionType and a nullable url.
 */
package com.app.baseframework.view.dialog.choosedialog.bean

data class ChooseItemBean(
        var title: String,
        var navTitle: String?,
        var actionType: String?,
        var url: String?
)
