/*
 * Central entry point for gesture and fingerprint authentication. It holds one process-wide page
 * configuration and an optional list of screen-fingerprint device models, and decides per account
 * whether each method is usable. It then launches the auth activity, the fingerprint dialog or the
 * settings screen. The availability checks combine the configured authType, the device's
 * fingerprint hardware and per-account flags in AuthPreferencesDataManager, and they clear those
 * flags when the configuration or the device rules a method out. Calling init replaces the
 * defaults, and startAuth with a bean also replaces the stored configuration for all later calls.
 */
package cn.com.talvonia.smgauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import cn.com.talvonia.smgauth.authpage.FingerprintAuthDialog
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintAuthActivity
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintSettingActivity
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil
import cn.com.talvonia.smgauth.fingerprint.bean.ScreenFingerMobileModelBean

import com.app.baseframework.util.JsonUtil

object AuthUtil {


    /**
     *ACTIVITY_REQUEST_CODE_GESTURE_SETTING 开启手势
     * ACTIVITY_REQUEST_CODE_AUTH 开启手势或者指纹鉴权
     * ACTIVITY_RESULT_CODE_GESTURE_SETTING_SUCESS 手势开启成功
     * ACTIVITY_RESULT_CODE_AUTH_SUCESS  指纹鉴权成功
     * ACTIVITY_RESULT_CODE_AUTH_CANCEL   指纹鉴权取消
     * ACTIVITY_RESULT_CODE_AUTH_TO_LOGIN 指纹鉴权过多去登录
     */
 const val ACTIVITY_REQUEST_CODE_GESTURE_SETTING = 24;

    const val ACTIVITY_REQUEST_CODE_AUTH = 25
    const val ACTIVITY_RESULT_CODE_GESTURE_SETTING_SUCESS = 0x9018
    const val ACTIVITY_RESULT_CODE_AUTH_SUCESS = 0x9019
    const val ACTIVITY_RESULT_CODE_AUTH_CANCEL = 0x9020
    const val ACTIVITY_RESULT_CODE_AUTH_TO_LOGIN = 0x9021
    const val ACTIVITY_RESULT_CODE_AUTH_FAILURE_TOO_MORE = 0x9022

    /**
     * 手势密码鉴权
     */
    const val AUTH_TYPE_GESTURE = "AUTH_TYPE_GESTURE"

    /**
     * 手势密码和指纹鉴权
     */
    const val AUTH_TYPE_FINGER_AND_GESTURE = "AUTH_TYPE_FINGER_AND_GESTURE"

    /**
     * 指纹鉴权
     */
    const val AUTH_TYPE_FINGER = "AUTH_TYPE_FINGER"
    /**
     * 默认指纹鉴权错误次数
     */
    const val FINGER_PERMIT_COUNT = 3

    /**
     * 自定义鉴权初始化数据
     */


    private var authPageConfigBean: AuthPageConfigBean? = null;
    /**
     * Null until init or getScreenFingerMobileModelList fills it; the shorter
     * startFingerAuthDialog overloads read it as it stands.
     */
    private var screenFingerMobileModelList: List<ScreenFingerMobileModelBean>? = null

    /**
     * Runs when the object is first used, while the field above is still null, so the default
     * config (back allowed, finger and gesture, dialog on) is always installed and
     * getAuthConfigBean has a value even if init is never called.
     */
    init {
        if (authPageConfigBean == null)
            authPageConfigBean = AuthPageConfigBean(true, AUTH_TYPE_FINGER_AND_GESTURE, true)
    }

    fun init(
        authPageConfigBean: AuthPageConfigBean,
        screenFingerMobileModelList: List<ScreenFingerMobileModelBean>?
    ) {
        // Replaces the defaults for every later check and launch; a null list leaves lazy loading
        // from the bundled file in place.
        this.authPageConfigBean = authPageConfigBean;
        this.screenFingerMobileModelList = screenFingerMobileModelList;
    }

    fun getAuthConfigBean(): AuthPageConfigBean {
        // Only non-null values are ever assigned to this field in this object, so the cast
        // succeeds.
        return authPageConfigBean as AuthPageConfigBean;
    }


    fun getScreenFingerMobileModelList(context: Context): List<ScreenFingerMobileModelBean>? {
        // Falls back to the bundled default file when no list was given to init.
        if (screenFingerMobileModelList == null) screenFingerMobileModelList = JsonUtil.getClazzByGson(
            JsonUtil.getJsonFile(context, "ScreenFingerMobileModelDefaultData.json"),
            ScreenFingerMobileModelBean::class.java
        )
        // The parsed list is cached in the field, so later dialog launches without an explicit
        // list use it too; if it is still null, the file is read again on the next call.
        return screenFingerMobileModelList;
    }


    /**
     * 指纹识别功能是否可用
     * @return bool
     */
    fun isDeviceFingerprintAvailable(context: Context): Boolean {
        val fingerprintManager = FingerprintManagerCompat.from(context)
        // The sensor is checked first; enrolled fingerprints are only queried when hardware is
        // present.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()//设备是否支持识别指纹 &&是否添加了指纹
    }

    /**
     * 手势和指纹是否可用
     */
    fun isAuthEnable(context: Context, accountId: String): Boolean {
        // Short-circuits: when gesture auth is on, the fingerprint check and its flag reset are
        // skipped.
        return (isGestureAuthEnable(accountId)||isFingerAuthEnable(context,accountId))
    }
    /**
     * 手势鉴权配置是否可用
     */

   fun isGestureAuthConfigEnable( accountId: String): Boolean {
        // Example: with authType AUTH_TYPE_FINGER both tests fail, so the account's stored gesture
        // list and open flag are wiped and false is returned.
        if(TextUtils.equals(authPageConfigBean?.authType, AUTH_TYPE_FINGER_AND_GESTURE)||TextUtils.equals(authPageConfigBean?.authType, AUTH_TYPE_GESTURE)){
            return true
        }else{
            AuthPreferencesDataManager.getInstance().setGestureAuthList(null, accountId);
            AuthPreferencesDataManager.getInstance().setGestrueAuthOpen(false, accountId);
            return false
        }

    }

    /**
     * 指纹鉴权配置是否可用
     */

    fun isFingerAuthConfigEnable(context: Context, accountId: String): Boolean {
        // Both the device and the config must allow fingerprints; otherwise the account's stored
        // fingerprint flag is forced off, e.g. after all enrolled fingerprints are removed from
        // the device.
        if(isDeviceFingerprintAvailable(context)){
            if(  TextUtils.equals(authPageConfigBean?.authType, AUTH_TYPE_FINGER_AND_GESTURE)||TextUtils.equals(authPageConfigBean?.authType, AUTH_TYPE_FINGER)){
                return true
            }

        }
        AuthPreferencesDataManager.getInstance().setFingerprintAuthOpen(false,accountId)
        return false
    }

    /**
     * 手势鉴权是否可用
     */
    fun isGestureAuthEnable(accountId: String): Boolean {
        // The config check runs first, so a gesture setting the config disallows is cleared before
        // the stored flag is read.
        return isGestureAuthConfigEnable(accountId)&&AuthPreferencesDataManager.getInstance()
            .isGestrueAuthOpen(accountId)

    }

    /**
     * 指纹鉴权是否可用
     */
    fun isFingerAuthEnable(context: Context, accountId: String): Boolean {
        return isFingerAuthConfigEnable(context,accountId)&&AuthPreferencesDataManager.getInstance()
            .isFingerprintAuthOpen(context,accountId)
    }

    /**
     * 统一鉴权入口（结果回调调用方activity的onActivityResult）
     */
    fun startAuth(context: Context, accountId: String) {
       // Reuses the current configuration, whether it is the default or the one from init.
       startAuth(context,getAuthConfigBean(),accountId)
    }


    fun startAuth(context: Context,authPageConfigBean: AuthPageConfigBean, accountId: String) {
        // Overwrites the shared configuration before the checks, so it also governs later calls
        // that take no bean.
        this.authPageConfigBean=authPageConfigBean
        // When neither method is enabled, no activity starts and the caller gets no
        // onActivityResult for this request.
        if (isAuthEnable(context, accountId)) {
            val bundle = Bundle()
            bundle.putBoolean(GestureAndFingerprintAuthActivity.KEY_IS_SET_GESTURE, false)
            bundle.putString(GestureAndFingerprintAuthActivity.KEY_ACCOUNTID, accountId)
            val intent = Intent(context, GestureAndFingerprintAuthActivity::class.java)
            // The context must be an Activity, otherwise the cast below throws ClassCastException.
            intent.putExtras(bundle)
            (context as Activity).startActivityForResult(
                intent,
                ACTIVITY_REQUEST_CODE_AUTH
            )
        }
    }

    /**
     *
     * @param context
     * @param accountId
     * 启动指纹鉴权的弹框
     * @param dialogFingerprintAuthResultListener
     */

    fun startFingerAuthDialog(
        context: Context,
        accountId: String,
       dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener
    ) {

        // Passes the stored model list, which is null unless init or
        // getScreenFingerMobileModelList set it, and falls through to the default attempt count.
        startFingerAuthDialog(context,accountId,screenFingerMobileModelList,dialogFingerprintAuthResultListener)
    }


    fun startFingerAuthDialog(
        context: Context,
        accountId: String,
        fingerPermitCountCurrent: Int,
        dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener
    ) {

        startFingerAuthDialog(context,accountId,screenFingerMobileModelList,fingerPermitCountCurrent,dialogFingerprintAuthResultListener)
    }
    /**
     *
     * @param context
     * @param accountId
     * 启动指纹鉴权的弹框
     * @param dialogFingerprintAuthResultListener
     * screenFingerMobileModelList 精准匹配指纹识别位置的集合
     */
    fun startFingerAuthDialog(
        context: Context,
        accountId: String,
        screenFingerMobileModelList: List<ScreenFingerMobileModelBean>?,
        dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener
    ) {
        // The literal 3 equals FINGER_PERMIT_COUNT.
        startFingerAuthDialog(context,accountId,screenFingerMobileModelList,3,dialogFingerprintAuthResultListener)
    }
    fun startFingerAuthDialog(
        context: Context,
        accountId: String,
        screenFingerMobileModelList: List<ScreenFingerMobileModelBean>?,
        fingerPermitCountCurrent: Int,
        dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener
    ) {

        // Shows nothing when fingerprint auth is off for the account; this check may also reset
        // the stored fingerprint flag.
        if (isFingerAuthEnable(context, accountId)) {
            // isScreenFinger picks the dialog variant from the model list. The dialog goes on the
            // Activity's platform fragment manager, tagged with its class name, so context must be
            // an Activity.
            FingerprintAuthDialog.newInstance(FingerpringUtil.isScreenFinger(context, screenFingerMobileModelList))
                .setFingerPermitCount(fingerPermitCountCurrent)
                .setIFingerprintResultListener(dialogFingerprintAuthResultListener)
                .show((context as Activity).fragmentManager, FingerprintAuthDialog::class.java.name)
        }
    }

    /**
     * 统一设置入口
     */
    fun startAuthSetting(context: Context, accountId: String) {
        // Opens the settings screen with plain startActivity, so no result code comes back to the
        // caller.
        val bundle = Bundle()
        bundle.putString(GestureAndFingerprintSettingActivity.KEY_ACCOUNTID, accountId)
        val intent = Intent(context, GestureAndFingerprintSettingActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }




}
