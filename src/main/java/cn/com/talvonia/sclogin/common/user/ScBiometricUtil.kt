/*
 * Gates fingerprint login separately for the enterprise and personal login types. Each type keeps
 * its own fingerprint key in EncryptPreference. recordFingerprintLoginStatusKey, or
 * isFingerprintOpen given a key, writes it; isFingerprintOpen and setFingerprintSwitchStatus read
 * it to ask AuthUtil or to update AuthPreferencesDataManager. The fingerprintAuthFail flag is
 * shared state: startFingerprintAuthDialog can set it after too many failed attempts, and
 * isBiometricOpen then answers false for as long as this object lives.
 */
package cn.com.talvonia.sclogin.common.user

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.sclogin.common.dialog.SCFingerprintAuthDialog
import cn.com.talvonia.smgauth.AuthPreferencesDataManager
import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil

import com.talvonia.bundle.account.plugin.EncryptPreference

/**
 * 生物识别相关工具类
 */
object ScBiometricUtil {

    /**
     * 企业登陆方式 指纹认证
     * 参照 isFingerprintOpen 方法
     */
    private const val SC_FINGERPRINT_AUTH_KEY_FOR_COMPANY = "sc_fingerprint_auth_key"

    /**
     * 个人登陆方式 指纹认证
     * 参照 isFingerprintOpen 方法
     */
    private const val SC_FINGERPRINT_AUTH_KEY_FOR_PERSON = "sc_fingerprint_auth_key_for_person"

    /**
     * 标识指纹认证已失败过
     */
    private var fingerprintAuthFail = false

    /**
     * 启动自定义的指纹认证框
     *
     * @param activity
     * @param fingerPermitCount
     * @param listener
     */
    @JvmStatic
    fun startFingerprintAuthDialog(activity: Activity, fingerPermitCount: Int, isRecordFail: Boolean, listener: FingerpringUtil.IFingerprintResultListener) {
        // The dialog takes the FingerpringUtil.isScreenFinger result for this activity and the
        // permitted attempt count; the wrapper passes every callback straight to the caller's
        // listener.
        val dialog = SCFingerprintAuthDialog.newInstance(FingerpringUtil.isScreenFinger(activity, null))
                .setFingerPermitCount(fingerPermitCount)
                .setIFingerprintResultListener(object : FingerpringUtil.IFingerprintResultListener {
                    override fun iAuthSuccessed() {
                        listener.iAuthSuccessed()
                    }

                    override fun iCancel() {
                        listener.iCancel()
                    }

                    override fun iFailure(fingerPermitCountCurrent: Int) {
                        listener.iFailure(fingerPermitCountCurrent)
                    }

                    override fun iFailureTooMore() {
                        // Only this callback sets fingerprintAuthFail, and only if the caller
                        // asked for it; the flag is set before the listener runs. Nothing in this
                        // object clears it.
                        if (isRecordFail) {
                            fingerprintAuthFail = true
                        }
                        listener.iFailureTooMore()
                    }
                })
        dialog.show(activity.fragmentManager, SCFingerprintAuthDialog::class.java.name)
    }

    /**
     * 是否开启生物识别。默认开启
     *
     * @return
     */
    fun isBiometricOpen(): Boolean {
        // 指纹认证失败次数过多后，关闭生物识别
        if (fingerprintAuthFail) {
            return false
        }
        val configBeanList = GStandardManager.getOnlineConfigs()
        // The remote switch is checked only after the failure flag, and a missing config list
        // means on. The first entry keyed Biometrics_Switch_Status decides: "Y" gives true, any
        // other value such as "N" gives false, and no value gives true. With no such entry the
        // result is true.
        configBeanList ?: return true
        configBeanList.forEach { configBean ->
            if ("Biometrics_Switch_Status" == configBean.onlineParamKey) {
                // 未配置值时按默认开启处理
                return configBean.onlineParamValue?.let { "Y" == it } ?: true
            }
        }
        return true
    }

    /**
     * 设备是否支持指纹认证
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun isSupportFingerAuth(context: Context): Boolean {
        // A null manager counts as no hardware.
        return FingerprintManagerCompat.from(context)?.isHardwareDetected ?: false
    }

    /**
     * 设备是否已录入指纹
     *
     * @param context
     * @return
     */
    fun isRegisterFingerAuth(context: Context): Boolean {
        return FingerprintManagerCompat.from(context)?.hasEnrolledFingerprints() ?: false
    }

    /**
     * 指纹认证是否开启；传入key时先按登陆方式记录该key
     *
     * @param key
     */
    @JvmStatic
    fun isFingerprintOpen(context: Context, loginType: String?, key: String? = null): Boolean {
        // A key is saved only if it is non-empty and the login type is known; type "other" with a
        // key stores nothing and returns false below.
        if (!TextUtils.isEmpty(key) && loginType != null) {
            when (loginType) {
                "enterprise" -> {
                    // 企业
                    EncryptPreference.putEncryptString(SC_FINGERPRINT_AUTH_KEY_FOR_COMPANY, key)
                }
                "personal" -> {
                    // 个人
                    EncryptPreference.putEncryptString(SC_FINGERPRINT_AUTH_KEY_FOR_PERSON, key)
                }
            }
        }
        val encryptFingerprintKey: String?
        if (loginType != null) {
            // A null login type, or one other than enterprise or personal, leaves no key, so the
            // method returns false without asking AuthUtil.
            encryptFingerprintKey = when (loginType) {
                "enterprise" -> {
                    // 企业
                    EncryptPreference.getString(SC_FINGERPRINT_AUTH_KEY_FOR_COMPANY)
                }
                "personal" -> {
                    // 个人
                    EncryptPreference.getString(SC_FINGERPRINT_AUTH_KEY_FOR_PERSON)
                }
                else -> {
                    null
                }
            }
        } else {
            encryptFingerprintKey = null
        }
        if (TextUtils.isEmpty(encryptFingerprintKey)) {
            return false
        }
        // The empty check above rules out null, so the non-null assertion holds.
        return AuthUtil.isFingerAuthEnable(context, encryptFingerprintKey!!)
    }

    /**
     * 登陆成功后，记录指纹认证所需的loginStatusKey
     * 用于登陆后看到用户是否开启指纹认证
     *
     * @param fingerprintAuthKey
     */
    @JvmStatic
    fun recordFingerprintLoginStatusKey(loginType: String, fingerprintAuthKey: String) {
        // Other login types are ignored, and nothing is recorded for them.
        when (loginType) {
            "enterprise" -> {
                // 企业
                EncryptPreference.putEncryptString(SC_FINGERPRINT_AUTH_KEY_FOR_COMPANY, fingerprintAuthKey)
            }
            "personal" -> {
                // 个人
                EncryptPreference.putEncryptString(SC_FINGERPRINT_AUTH_KEY_FOR_PERSON, fingerprintAuthKey)
            }
        }
    }

    /**
     * 按登陆方式取已记录的指纹认证key，设置其指纹认证开关状态
     *
     * @param isFingerprintOpen
     */
    @JvmStatic
    @JvmOverloads
    fun setFingerprintSwitchStatus(isFingerprintOpen: Boolean, loginType: String? = null) {
        val fingerprintKey: String?
        if (loginType != null) {
            fingerprintKey = when (loginType) {
                "enterprise" -> {
                    // 企业
                    EncryptPreference.getString(SC_FINGERPRINT_AUTH_KEY_FOR_COMPANY)
                }
                "personal" -> {
                    // 个人
                    EncryptPreference.getString(SC_FINGERPRINT_AUTH_KEY_FOR_PERSON)
                }
                else -> {
                    null
                }
            }
        } else {
            fingerprintKey = null
        }
        // A null or unknown login type leaves no key, so the call changes nothing; the
        // one-argument overload defaults to a null type.
        if (fingerprintKey != null) {
            AuthPreferencesDataManager.getInstance().setFingerprintAuthOpen(isFingerprintOpen, fingerprintKey)
        }
    }
}
