/*
 * Holds one non-null nsrsbh value for requesting the login role list.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginRoleListRequestBean(
    var nsrsbh: String
)
