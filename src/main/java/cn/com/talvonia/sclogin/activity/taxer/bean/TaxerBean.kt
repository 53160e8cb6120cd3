/*
 * Serializable aggregate of a nullable company name and three nullable lists of state, area and
 * company beans.
 */
package cn.com.talvonia.sclogin.activity.taxer.bean

import java.io.Serializable

data class TaxerBean (
        var companyName: String?,
        var nsrztList: List<TaxerStateBean>?,
        var zgswjList: List<TaxerAreaBean>?,
        var multipleCompanyList: List<TaxerCompanyBean>?
)   : Serializable{
    companion object
}
