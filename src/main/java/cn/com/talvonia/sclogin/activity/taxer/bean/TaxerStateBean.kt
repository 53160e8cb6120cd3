/*
 * Serializable pair of nullable strings for one state entry.
 */
package cn.com.talvonia.sclogin.activity.taxer.bean

import java.io.Serializable

data class TaxerStateBean (
        var nsrztDm: String?,
        var nsrztMc: String?
)  : Serializable{
    companion object
}
