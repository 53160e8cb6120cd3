/*
 * Holds a login reply; only username, dzswj_tgc and userType are non-nullable.
 */
package cn.com.talvonia.sclogin.fragment.login.bean

data class SCLoginResponseBean(var username: String, var nsrsbh: String?, var dzswj_tgc: String, var userType: String, var sfzjhm: String?, var shxydm: String?, var swjgDm: String?)
