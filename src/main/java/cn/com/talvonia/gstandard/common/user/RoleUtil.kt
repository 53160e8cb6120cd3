/*
 * Builds display text for a StandardRoleBean. A bsrType code becomes a label from the
 * application's string resources, and the mobile number becomes a tail text. These are joined with
 * the name or role, and a certification suffix is added when smrzFlag is not null. That suffix is
 * smrzType when it is non-empty, or else a default that depends on whether smrzFlag equals "N".
 */
package cn.com.talvonia.gstandard.common.user

import android.text.TextUtils

import cn.com.talvonia.gstandard.R

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil

object RoleUtil {

    /**
     * Codes outside the listed ones, such as "7", give "", so getNameAndRole prints "name()".
     */
    fun getRoleText(roleTypeId: String): String {
        return when (roleTypeId) {
            "1" -> BaseApplication.app.getString(R.string.role_type_taxer_standard)
            "2" -> BaseApplication.app.getString(R.string.role_type_boss_standard)
            "3" -> BaseApplication.app.getString(R.string.role_type_finance_standard)
            "4" -> BaseApplication.app.getString(R.string.role_type_proxy_standard)
            "5" -> BaseApplication.app.getString(R.string.role_type_person_standard)
            "6" -> BaseApplication.app.getString(R.string.role_type_ticket_standard)
            "14" -> BaseApplication.app.getString(R.string.role_type_open_ticket_standard)
            else -> ""
        }
    }

    /**
     * An empty mobile gives "", which leaves empty parentheses in the callers.
     */
    fun getMobileTail(mobile: String): String {
        return if (!TextUtils.isEmpty(mobile)) {
            "手机尾号" + StringUtil.subRight(mobile, 4)
        } else {
            ""
        }
    }

    fun getNameAndRole(role: StandardRoleBean): String {
        return "${role.xm}(${getRoleText(role.bsrType)})"
    }

    fun getNameAndMobile(role: StandardRoleBean): String {
        // For example, a null smrzFlag gives just "xm(tail)", while smrzFlag "N" with an empty
        // smrzType adds the uncertified default.
        if (!isNeedCert(role)) {
            return "${role.xm}(${getMobileTail(role.mobile)})"
        } else {
            // A non-empty smrzType replaces both defaults, so certified and uncertified roles then
            // read the same.
            return if (isCerted(role)) {
                "${role.xm}(${getMobileTail(role.mobile)})" + "-" + (if (TextUtils.isEmpty(role.smrzType)) "已实名"
                    else role.smrzType)

            } else {
                "${role.xm}(${getMobileTail(role.mobile)})" + "-" + (if (TextUtils.isEmpty(role.smrzType)) "未实名"
                    else role.smrzType)

            }
        }
    }

    fun getRoleAndMobile(role: StandardRoleBean): String {
        if (!isNeedCert(role)) {
            return "${getRoleText(role.bsrType)}(${getMobileTail(role.mobile)})"
        } else {
            return if (isCerted(role)) {
                ("${getRoleText(role.bsrType)}(${getMobileTail(role.mobile)})" + "-" + (if (TextUtils.isEmpty(role.smrzType)) "已实名"
                    else role.smrzType))

            } else {
                ("${getRoleText(role.bsrType)}(${getMobileTail(role.mobile)})" + "-" + (if (TextUtils.isEmpty(role.smrzType)) "未实名"
                    else role.smrzType))

            }
        }
    }

    /**
     * Only null means no certification; an empty string still counts as needing it.
     */
    fun isNeedCert(role: StandardRoleBean): Boolean {
        return role.smrzFlag != null
    }

    /**
     * Only the exact value "N" is uncertified, so null also returns true here, and callers check
     * isNeedCert first.
     */
    fun isCerted(role: StandardRoleBean): Boolean {
        return !TextUtils.equals(role.smrzFlag, "N")
    }
}
