/*
 * Classifies the logged-in account by its userType code and turns that code into the tag the
 * dynamic-layout server filters on. The is* checks and currentDynamicTag read UserManager's login
 * flag first, answering false or "unlogin" when logged out. Once logged in, they require a current
 * user and throw TypeCastException if it is null. currentDynamicTag also reads the encrypted
 * "login_data_new" login response to get the role ID, which only the company tag uses.
 */
package cn.com.talvonia.gstandard.common.utils

import android.text.TextUtils

import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.talvonia.bundle.account.plugin.EncryptPreference

object GStandardUserTypeUtil {

    /**
     * 商事主体用户类型:01
     */
    val USER_TYPE_COMPANY = "01"

    /**
     * 实名自然人用户类型:02
     */
    val USER_TYPE_PERSON_REALNAME = "02"

    /**
     * 未实名自然人用户类型:021
     */
    val USER_TYPE_PERSON_UNREALNAME = "021"

    /**
     * 第三方行业-交通运输
     */
    val USER_TYPE_THIRD_TRAFFIC = "041"

    /**
     * 第三方行业-社会保障
     */
    val USER_TYPE_THIRD_SOCIAL_SECURITY = "042"

    fun isPersonRealname(): Boolean {
        // The match is exact, so an unverified person ("021") does not count as a verified one
        // ("02").
        return if (UserManager.getInstance().isLoginStatus) {
            (UserManager.getInstance().currentUser
                    ?: throw TypeCastException("null cannot be cast to non-null type com.talvonia.bundle.account.bean.AccountBean")).userType == USER_TYPE_PERSON_REALNAME
        } else {
            return false
        }
    }

    fun isPersonUnRealname(): Boolean {
        return if (UserManager.getInstance().isLoginStatus) {
            (UserManager.getInstance().currentUser
                    ?: throw TypeCastException("null cannot be cast to non-null type com.talvonia.bundle.account.bean.AccountBean")).userType == USER_TYPE_PERSON_UNREALNAME
        } else {
            return false
        }
    }

    fun isCompany(): Boolean {
        return if (UserManager.getInstance().isLoginStatus) {
            (UserManager.getInstance().currentUser
                    ?: throw TypeCastException("null cannot be cast to non-null type com.talvonia.bundle.account.bean.AccountBean")).userType == USER_TYPE_COMPANY
        } else {
            return false
        }
    }

    /**
     * 获取动态布局服务器筛选标签
     */
    private fun getDynamicTag(userType: String?, roleId: String?): String {
        // A null or unknown userType falls through to "unlogin", the same tag a logged-out user
        // gets. For example, "01" with roleId "7" gives "enterprise_7", and a null roleId is
        // concatenated as "enterprise_null".
        return when (userType) {
            USER_TYPE_COMPANY -> "enterprise_" + roleId
            USER_TYPE_PERSON_REALNAME -> "personal"
            USER_TYPE_PERSON_UNREALNAME -> "uncertifyPerson"
            USER_TYPE_THIRD_TRAFFIC -> "thirdTraffic"
            USER_TYPE_THIRD_SOCIAL_SECURITY -> "thirdSocialSecurity"
            else -> "unlogin"
        }
    }

    /**
     * 获取当前用户动态布局服务器筛选标签
     */
    val currentDynamicTag: String get() {
        if (!UserManager.getInstance().isLoginStatus) {
            return "unlogin"
        }
        val account = UserManager.getInstance().currentUser
                ?: throw TypeCastException("null cannot be cast to non-null type com.talvonia.bundle.account.bean.AccountBean")
        var loginResponseBean: LoginResponseBean? = null
        // Login data is optional: when nothing is stored, roleId stays null. When stored JSON
        // parses to null, the getter throws TypeCastException.
        val json = EncryptPreference.getEncryptString("login_data_new")
        if (!TextUtils.isEmpty(json)) {
            loginResponseBean = JsonUtil.getClazzByGson(json, LoginResponseBean::class.java)
                    ?: throw TypeCastException("null cannot be cast to non-null type cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean")
        }
        return getDynamicTag(account.userType, loginResponseBean?.roleId)
    }

}
