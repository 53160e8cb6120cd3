/*
 * Holds the fields of a login result, where routerAfterLogin defaults to null when not given.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginResponseBean(
    var username: String,
    var nsrsbh: String?,
    var dzswj_tgc: String,
    var userType: String,
    var sfzjhm: String?,//证件号码
    var shxydm: String?,
    var swjgDm: String?,
    var routerAfterLogin: String ? = null //用来标记登录后的跳转链接
){
    /**
     * djxh and roleId are declared outside the constructor, so equals, hashCode, copy and toString
     * ignore them.
     */
    var djxh: String? = null
    var roleId :String?= null//角色id
}
