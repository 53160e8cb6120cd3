/*
 * Serializable data pair linking a bdgxId to a department name.
 */
package cn.com.talvonia.sclogin.common.user

import java.io.Serializable

data class SCLoginThirdDepartmentBean(var bdgxId: String?, var departmentName: String?) : Serializable {
    companion object {}
}
