package cn.com.talvonia.sclogin.fragment.login.bean

/**
 * 角色列表请求Request
 */
data class SCLoginRoleListRequestBean(
        var nsrsbh: String
)
