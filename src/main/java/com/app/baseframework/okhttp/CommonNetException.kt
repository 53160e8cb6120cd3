/*
 * Runtime exception carrying an optional numeric code beside its message.
 */
package com.app.baseframework.okhttp

class CommonNetException(code: Int?, msg: String?) : RuntimeException(msg) {

    var code: Int? = code

}
