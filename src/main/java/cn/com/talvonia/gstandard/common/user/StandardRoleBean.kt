/*
 * Serializable holder for one role entry, read by RoleUtil for display text.
 */
package cn.com.talvonia.gstandard.common.user

import java.io.Serializable

data class StandardRoleBean(var bdgxId: String,
                            var bsrType: String,
                            var xm: String,
                            var sfzjhm: String,
                            var mobile: String,
                            var showInfo: String,
                            val isPersonRegister: String,
                            //实名认证标志
                            var smrzFlag: String?,
                            //实名认证方式标志
                            var smrzType: String?
) : Serializable {
    /**
     * Body properties default to null and are left out of the data class's equals, hashCode,
     * toString and copy.
     */
    var relationType: String? = null
    var encryptSfzjhm: String? = null
    var nsrsbh: String? = null
    var shxydm: String? = null
}
