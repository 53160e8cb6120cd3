/*
 * Builds display strings for a login role from its name, full mobile, role name and a mobile-tail
 * label.
 */
package cn.com.talvonia.sclogin.common.user

import android.text.TextUtils

import com.app.baseframework.util.StringUtil

/**
 * 账号登陆方式的工具类
 */
object SCLoginRoleUtil {

    fun getMobileTail(mobile: String?): String {
        // A null or empty mobile gives an empty string, so no label is shown.
        if (!TextUtils.isEmpty(mobile)) {
            return "手机尾号${StringUtil.subRight(mobile, 4)}"
        }
        return ""
    }

    fun getNameAndMobileTail(role: SCLoginRoleBean): String {
        // With an empty mobile the result is the name followed by empty parentheses.
        return role.xm + "(" + getMobileTail(role.mobile) + ")"
    }

    fun getNameAndMobileAndrRole(role: SCLoginRoleBean): String {
        return role.xm + " " + role.mobile + " " + role.roleName
    }

    fun getNameAndrRoleAndMobileTail(role: SCLoginRoleBean): String {
        return role.xm + " " + role.roleName + "(" + getMobileTail(role.mobile) + ")"
    }
}
