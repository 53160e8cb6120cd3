/*
 * Response envelope whose getters turn a missing message or code into an empty string for error
 * reporting.
 */
package cn.com.talvonia.gstandard.common.net

data class HttpResult<T>(val value: T, val message: String? = null, val success: Boolean, val msgCode: String? = null) {

    fun getRealMessage(): String {
        return message ?: ""
    }

    fun getRealCode(): String {
        return msgCode ?: ""
    }

}
