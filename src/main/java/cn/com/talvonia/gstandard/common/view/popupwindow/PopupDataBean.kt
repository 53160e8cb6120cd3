/*
 * Holds one popup menu entry: its label, id, optional icon resource and path.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow

data class PopupDataBean(
    var name: String,
    var id: String,
    var iconRes: Int? = null,
    var path: String
)
