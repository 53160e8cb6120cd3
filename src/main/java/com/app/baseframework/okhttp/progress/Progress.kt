/*
 * Mutable progress snapshot that the body wrappers reuse for every callback.
 */
package com.app.baseframework.okhttp.progress

class Progress{
    //已经上传/下载的字节大小
    var currentSize: Long = 0

    //总字节大小
    var totalSize: Long = 0

    //下载/上传的进度百分比
    var progress = 0
}
