/*
 * Serializable area entry holding two nullable strings and a selection flag that defaults to
 * false.
 */
package cn.com.talvonia.sclogin.activity.taxer.bean

import java.io.Serializable

data class TaxerAreaBean (
        var zgswjDm: String? ,
        var zgswjMc: String? ,
        var isSelected: Boolean = false
)  : Serializable{
    companion object
}
