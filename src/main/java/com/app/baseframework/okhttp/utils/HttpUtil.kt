/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.app.baseframework.okhttp.utils

class HttpUtil
