/*
 * Models a login response as a mutable data class in which only flag is non-nullable.
 */
package cn.com.talvonia.sclogin.fragment.login.bean

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.common.user.SCLoginThirdDepartmentBean

/**
 * Null-check bsrs and departmentList before iterating them.
 */
data class SCLoginUnFocusResponseBean(
    var flag: String,
    var mobile: String?,
    var bsrs: List<SCLoginRoleBean>?,
    var departmentList: List<SCLoginThirdDepartmentBean>?,
    var multiple: Boolean?,
    var nsrztDm: String?
)
