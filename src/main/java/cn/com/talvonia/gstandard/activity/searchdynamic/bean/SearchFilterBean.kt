/*
 * Holds a search filter as a display name paired with an id.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.bean

data class SearchFilterBean(
    var name: String,
    var id: String
)
