/*
 * Holds a list of business beans under an id and lock flag, with optional custom data.
 */
package cn.com.talvonia.smganalytics.renvonia.request.bean

data class Analytics17WinStorageBean(
    var id: String,
    var isLock: Boolean,
    var data: List<Analytics17WinBizBean>?,
    var customData: List<Any>? = null
) {
    /**
     * Requires a non-null list and always leaves customData null.
     */
    constructor(id: String, isLock: Boolean, data: List<Analytics17WinBizBean>) : this(id, isLock, data, null)
}
