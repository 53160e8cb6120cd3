/*
 * Keeps the last successful login for each user type as a Gson JSON string in EncryptPreference,
 * under one key per type. Each save overwrites the previous record, and each get parses it back or
 * returns null.
 */
package cn.com.talvonia.sclogin.common.user

import android.text.TextUtils

import com.app.baseframework.util.JsonUtil
import com.talvonia.bundle.account.plugin.EncryptPreference

/**
 * 登陆工具
 */
object ScLoginUtil {

    private const val SC_LAST_LOGIN_SUCCESS_INFO_FOR_COMPANY: String = "sc_last_login_success_info"
    private const val SC_LAST_LOGIN_SUCCESS_INFO_FOR_PERSON: String = "sc_last_login_success_info_for_person"

    /**
     * 保存上次登录成功的账号信息-企业
     */
    fun saveLastLoginSuccessInfoForCompany(lastLoginSuccessInfo: LastLoginSuccessInfoForCompany) {
        EncryptPreference.putEncryptString(SC_LAST_LOGIN_SUCCESS_INFO_FOR_COMPANY, JsonUtil.getJsonStringByGson(lastLoginSuccessInfo))
    }

    /**
     * 获取上次登录成功的账号信息-企业
     */
    fun getLastLoginSuccessInfoForCompany(): LastLoginSuccessInfoForCompany? {
        val lastJson = EncryptPreference.getEncryptString(SC_LAST_LOGIN_SUCCESS_INFO_FOR_COMPANY)
        // If nothing is stored yet, or an empty string is stored, the method returns null without
        // parsing.
        if (TextUtils.isEmpty(lastJson)) {
            return null
        }
        // The as? cast gives null instead of throwing if the parsed result is not a
        // LastLoginSuccessInfoForCompany.
        return JsonUtil.getClazzByGson(lastJson, LastLoginSuccessInfoForCompany::class.java) as? LastLoginSuccessInfoForCompany?
    }

    /**
     * 保存上次登录成功的账号信息-个人
     */
    fun saveLastLoginSuccessInfoForPerson(lastLoginSuccessInfo: LastLoginSuccessInfoForPerson) {
        EncryptPreference.putEncryptString(SC_LAST_LOGIN_SUCCESS_INFO_FOR_PERSON, JsonUtil.getJsonStringByGson(lastLoginSuccessInfo))
    }

    /**
     * 获取上次登录成功的账号信息-个人
     */
    fun getLastLoginSuccessInfoForPerson(): LastLoginSuccessInfoForPerson? {
        val lastJson = EncryptPreference.getEncryptString(SC_LAST_LOGIN_SUCCESS_INFO_FOR_PERSON)
        // Same rules as the company getter, under the person key.
        if (TextUtils.isEmpty(lastJson)) {
            return null
        }
        return JsonUtil.getClazzByGson(lastJson, LastLoginSuccessInfoForPerson::class.java) as? LastLoginSuccessInfoForPerson?
    }
}
