/*
 * Serializable data holder for one login role option; summary sits outside the constructor, so
 * equals, hashCode, copy and toString ignore it.
 */
package cn.com.talvonia.sclogin.common.user

import java.io.Serializable

data class SCLoginRoleBean(
        var bdgxId: String?,
        var bsrType: String?,
        var xm: String?,
        var sfzjhm: String?,
        var mobile: String?,
        var showInfo: String?,
        var smrzBz: Boolean?,
        var sfzjlxDm: String?,
        var byhBz: String?,
        var roleName: String?) : Serializable {
    var summary: String = ""

    companion object {}
}
