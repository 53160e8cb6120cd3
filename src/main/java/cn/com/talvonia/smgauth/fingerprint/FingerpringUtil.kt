/*
 * Process-wide fingerprint helper that wraps FingerprintManagerCompat, counts failed attempts and
 * reports results to one registered listener. initFingerpring must run first, because it builds
 * the Handler that turns messages into listener calls and the callback that startFingerprint
 * needs. All callers share the attempt counter, the CancellationSignal and the listener, so a
 * later setIFingerprintResultListener replaces the earlier one. isScreenFinger checks vivo and
 * xiaomi phones through their own system hooks, then falls back to a list of known models.
 */
package cn.com.talvonia.smgauth.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.fingerprint.bean.ScreenFingerMobileModelBean
import cn.com.talvonia.smgauth.fingerprint.util.DeviceUtil
import cn.com.talvonia.smgauth.fingerprint.util.VivoFingerprintInsets

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object FingerpringUtil {

    private var fingerprintManager: FingerprintManagerCompat? = null
    private var cancellationSignal: CancellationSignal? = null
    private var vivoFingerprintInsets: VivoFingerprintInsets? = null

    /**
     * Attempts left before fingerprint is locked out. It starts at 3 and is lowered by the failure
     * handler; at 0 or below, startFingerprint returns at once.
     */
    var fingerPermitCountCurrent: Int = 3

    private var handler: Handler? = null
    private var myAuthCallback: MyAuthCallback? = null
    private var MSG_AUTH_SUCCESS = 100
    private var MSG_AUTH_FAILED = 101
    private var MSG_AUTH_ERROR = 102
    private var MSG_AUTH_HELP = 103

    private var iFingerprintResultListener: IFingerprintResultListener? = null

    interface IFingerprintResultListener {
        fun iAuthSuccessed()

        fun iFailureTooMore()

        fun iFailure(fingerPermitCountCurrent: Int)

        fun iCancel()
    }

    fun setIFingerprintResultListener(fingerprintAuthResultListener: IFingerprintResultListener) {
        iFingerprintResultListener = fingerprintAuthResultListener
    }

    fun initFingerpring(context: Context) {
        // Handler() with no Looper binds to the calling thread's Looper. So initFingerpring must
        // run on a thread that has one, and listener calls arrive on that thread.
        handler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_AUTH_SUCCESS) {
                    iFingerprintResultListener?.iAuthSuccessed()
                } else if (msg.what == MSG_AUTH_FAILED) {
                    // Example: starting from 3, three failures report iFailure(2), iFailure(1) and
                    // iFailure(0). The third failure also cancels scanning and then calls
                    // iFailureTooMore, so the listener sees the 0 count before the lockout.
                    fingerPermitCountCurrent--
                    iFingerprintResultListener?.iFailure(fingerPermitCountCurrent)
                    if (fingerPermitCountCurrent <= 0) {
                        //错误次数用尽，取消指纹识别
                        cancelFingerprint()
                        iFingerprintResultListener?.iFailureTooMore()
                    }
                } else if (msg.what == MSG_AUTH_ERROR) {
                } else if (msg.what == MSG_AUTH_HELP) {
                }
            }
        }

        // The callback is made only when the device has usable fingerprint hardware. Without it,
        // startFingerprint skips authentication.
        if (AuthUtil.isDeviceFingerprintAvailable(context)) {
            try {
                myAuthCallback = MyAuthCallback(handler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fingerprintManager = FingerprintManagerCompat.from(context)

        // Created here and again lazily in startFingerprint if still null; the vivo branch of
        // isScreenFinger uses it only when set.
        vivoFingerprintInsets = VivoFingerprintInsets.create(context, VivoFingerprintInsetsListener());
    }

    fun startFingerprint(context: Context) {
        if (fingerPermitCountCurrent <= 0) {
            return
        }
        if (vivoFingerprintInsets == null) {
            vivoFingerprintInsets =
                VivoFingerprintInsets.create(context, VivoFingerprintInsetsListener());
        }
        if (fingerprintManager != null && this.myAuthCallback != null) {
            try {
                val cryptoObjectHelper: CryptoObjectHelper = CryptoObjectHelper()
                // One signal is reused across starts until cancelFingerprint clears it, so one
                // cancel stops whichever scan is running. A canceled signal stays canceled, so a
                // new one is made after each cancel.
                if (cancellationSignal == null) {
                    cancellationSignal = CancellationSignal()
                }

                fingerprintManager?.authenticate(
                    cryptoObjectHelper.buildCryptoObject(),
                    0,
                    cancellationSignal,
                    this.myAuthCallback!!,
                    null
                )
            } catch (e: Exception) {
                // If building the crypto object or starting the scan fails, the error is printed
                // and the listener hears nothing.
                e.printStackTrace()
            }
        }
    }

    fun cancelFingerprint() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    fun isScreenFinger(context: Context): Boolean = isScreenFinger(context, null)

    fun isScreenFinger(
        context: Context,
        screenFingerMobileModelList: List<ScreenFingerMobileModelBean>?
    ): Boolean {
        //1、特殊品牌手机处理
        when (DeviceUtil.getPhoneBrand().toLowerCase()) {
            "vivo" -> {
                //vivo手机通过系统接口判断是否为屏下指纹
                if (vivoFingerprintInsets != null && vivoFingerprintInsets!!.hasUnderDisplayFingerprint()) {
                    return true
                }
            }
            "xiaomi" -> {
                //xiaomi手机通过系统属性判断是否为屏下指纹
                var xiaomiValue = getSystemProperty("ro.hardware.fp.fod");
                if (TextUtils.equals(xiaomiValue, "true")) {
                    return true
                }
            }
        }

        //2、配置的屏下指纹手机型号处理
        var screenFingerMobileModelList = screenFingerMobileModelList
        // A null argument makes the method use the list stored in AuthUtil; an empty list matches
        // nothing and gives false.
        if (screenFingerMobileModelList == null) {
            screenFingerMobileModelList = AuthUtil.getScreenFingerMobileModelList(context)
        }

        // Both sides are lowercased, so the match ignores case. For example, a device model
        // "ABC-1" matches a listed "abc-1", but any other difference, spaces included, does not.
        var model = DeviceUtil.getPhoneModel().toLowerCase()
        if (screenFingerMobileModelList != null) {
            screenFingerMobileModelList.forEach { dataBean ->
                var listedModel = dataBean.model.toLowerCase()
                if (TextUtils.equals(model, listedModel)) {
                    return true
                }
            }
        }

        return false
    }

    private fun getSystemProperty(propName: String): String {
        var line = ""
        var input: BufferedReader? = null
        try {
            // Runs the getprop shell command and keeps only the first output line. No output gives
            // an empty string, and so does an IOException.
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream))
            line = input.readLine() ?: ""
            input.close()
        } catch (ex: IOException) {
            Log.d("==========ex", "" + ex);
            return ""
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {

            }
        }
        return line;
    }

    /**
     * Both callbacks are empty, so vivo icon-state and ready events are ignored.
     */
    class VivoFingerprintInsetsListener : VivoFingerprintInsets.FingerprintInsetsListener {
        override fun onIconStateChanged(state: Int) {}

        override fun onReady() {}
    }
}
