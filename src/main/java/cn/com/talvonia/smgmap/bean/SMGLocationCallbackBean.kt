package cn.com.talvonia.smgmap.bean

/**
 * The result of a location request: on success [location] is set and the error fields are empty;
 * on failure [errCode] and [errMessage] carry the map's error and [location] is null.
 */
data class SMGLocationCallbackBean(
    var isSuccess: Boolean,
    var errCode: String,
    var errMessage: String?,
    var location: SMGLocationBean?
)
