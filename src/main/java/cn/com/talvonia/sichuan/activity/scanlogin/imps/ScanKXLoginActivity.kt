/*
 * Confirms a QR-code login on another device using a KXToken and a QR code id passed in through
 * the launching Intent. start() packs both values as extras. onCreate closes the screen at once if
 * either one is missing, so the lateinit fields are set before any later method reads them.
 * Pressing the enter button sends a UseQrCodeLoginParam through CredibleAuthSDK. A result code of
 * 0 shows a success toast and closes the screen, and any other code shows an error dialog
 * containing the SDK's message. The left title button "CLOSE" closes the screen without logging
 * in.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.imps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import cn.com.talvonia.gstandard.common.utils.DialogUtil
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.common.net.parser.bean.KXToken

import com.meltavan.yyyfb.depend.sdk.core.Callback
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK
import com.meltavan.yyyfb.depend.sdk.core.DependResult
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam
import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType

@ActivityFinder(R.layout.activity_scan_login)
class ScanKXLoginActivity : AppBaseActivity() {
    private lateinit var kxToken: KXToken
    private lateinit var qrCodeId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras must be present, and the id must be non-empty; otherwise the screen finishes
        // and returns before the lateinit fields are assigned.
        if (intent.getSerializableExtra(KX_TOKEN) == null
            || TextUtils.isEmpty(intent.getStringExtra(QR_CODE_ID))) {
            finish()
            return
        }
        kxToken = intent.getSerializableExtra(KX_TOKEN) as KXToken
        qrCodeId = intent.getStringExtra(QR_CODE_ID)

        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.title_scan_login)
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, CLOSE)
        findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
    }

    /**
     * Title buttons report a string id; only CLOSE, set up in initView, is handled here.
     */
    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        when(id) {
            CLOSE -> {
                finishActivity(AcFinishBean.obtain())
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.btn_login_enter -> {
                // Uses the token and id checked in onCreate.
                kxConsumeScanCode(kxToken, qrCodeId)
            }
            else -> {}
        }
    }

    private fun kxConsumeScanCode(kxToken: KXToken, qrCodeId: String) {
        // The loading indicator stays up until onResponse runs, which hides it for every result
        // code.
        iShowLoading(true)
        // Copies the app token and access token from the KXToken and adds the scanned QR code id.
        val consumeScanParam = UseQrCodeLoginParam().apply {
            appToken = kxToken.appToken
            qrcode_id = qrCodeId
            access_token = kxToken.accessToken
        }

        CredibleAuthSDK.getInstance().useQrCodeLogin(this, consumeScanParam, object : Callback<Any> {
            override fun onResponse(result: DependResult<Any>) {
                iShowLoading(false)
                // Only code 0 counts as success; the error text has result.msg placed into its %s
                // slot.
                if (result.code == 0) {
                    scanLoginSuccess()
                } else {
                    DialogUtil.showError(this@ScanKXLoginActivity, "扫码登录失败，原因为：%s。".format(result.msg))
                }
            }
        })
    }

    private fun scanLoginSuccess() {
        ToastTools.showToast("扫码登录成功")
        // finish() is used here, while the CLOSE path goes through finishActivity.
        finish()
    }

    companion object {
        private const val KX_TOKEN = "kx_token"
        private const val QR_CODE_ID = "qr_code_id"
        private const val CLOSE = "CLOSE"

        /**
         * Also callable as a static method from Java; the KXToken is stored as a Serializable
         * extra, which onCreate reads back and casts.
         */
        @JvmStatic
        fun start(context: Context, kxToken: KXToken, qrCodeId: String) {
            val intent = Intent(context, ScanKXLoginActivity::class.java)
            intent.apply {
                putExtra(KX_TOKEN, kxToken)
                putExtra(QR_CODE_ID, qrCodeId)
            }

            context.startActivity(intent)
        }
    }
}
