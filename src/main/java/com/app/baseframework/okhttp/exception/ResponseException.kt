/*
 * Unchecked exception holding a code and message, both repeated in its text.
 */
package com.app.baseframework.okhttp.exception

internal class ResponseException(
    val code: String,
    val msg: String
) : RuntimeException("ResponseException => code:$code | msg:$msg")
