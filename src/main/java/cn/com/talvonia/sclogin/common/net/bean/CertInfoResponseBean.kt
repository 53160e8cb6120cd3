/*
 * Certificate details from a server response; every field is nullable and mutable.
 */
package cn.com.talvonia.sclogin.common.net.bean

data class CertInfoResponseBean(
        var callUrl: String?,
        var bizNo: String?,
        var type: String?,
        var username: String?
)
