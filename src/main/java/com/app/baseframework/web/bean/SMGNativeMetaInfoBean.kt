/*
 * Holds the version string that NativeJsBean carries as metaInfo.
 */
package com.app.baseframework.web.bean

data class SMGNativeMetaInfoBean(
    var version: String

)
