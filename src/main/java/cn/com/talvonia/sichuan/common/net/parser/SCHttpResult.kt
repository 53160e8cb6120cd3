/*
 * A response envelope whose accessors fall back: the payload comes from value, then data, and a
 * missing message or code becomes an empty string.
 */
package cn.com.talvonia.sichuan.common.net.parser

data class SCHttpResult<T>(
    val value: T?,
    val data: T?,
    val message: String? = null,
    val success: Boolean,
    val msgCode: String? = null,
) {
    val realData: T?
        get() = value ?: data

    val realMessage: String
        get() = message ?: ""

    val realCode: String
        get() = msgCode ?: ""
}
