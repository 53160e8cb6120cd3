/*
 * Serializable company record made of nullable string fields plus a selection flag and a simple
 * name.
 */
package cn.com.talvonia.sclogin.activity.taxer.bean

import java.io.Serializable

/**
 * The eleven string fields have no defaults and must be passed, even as null; only the flag and
 * simple name have defaults and are non-null.
 */
data class TaxerCompanyBean (
        var nsrzt: String?,
        var nsrztDm: String?,
        var zgswj: String?,
        var zgswjDm: String?,
        var kzztdjlx: String?,
        var kzztdjlxDm: String?,
        var djlx: String?,
        var kqssdjhm: String?,
        var bdgxId: String?,
        var roleName: String?,
        var bsrType: String?,
        var isSelected: Boolean = false,
        var taxerCompanySimpleName: String = ""
)   : Serializable{
    companion object
}
