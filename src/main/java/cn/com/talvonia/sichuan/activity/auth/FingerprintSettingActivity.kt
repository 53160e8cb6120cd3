/*
 * Screen for turning biometric unlock on or off for the current user type. Tapping the row either
 * asks the presenter to disable at once or first requires a successful fingerprint prompt, then
 * sends Y or N with the device ID to the server. mSwitchState holds the requested state until the
 * presenter reports success or failure, which shows a dialog and, on success only, moves the
 * switch. When the screen stops, the switch position is saved locally under the login type.
 */
package cn.com.talvonia.sichuan.activity.auth

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingPresenter
import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingView
import cn.com.talvonia.sichuan.activity.auth.impl.FingerprintSettingPresenter
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

/**
 * 指纹解锁设置
 */
@ActivityFinder(R.layout.activity_fingerprint_setting)
class FingerprintSettingActivity : AppBaseActivity(), IFingerprintSettingView {
    /**
     * Built with this screen as its view; the presenter keeps only a weak reference to it.
     */
    var mPresenter : IFingerprintSettingPresenter = FingerprintSettingPresenter(this)
    /**
     * Requested target state, set before each request and read by both result callbacks to pick
     * the message and, on success, the switch position.
     */
    var mSwitchState = false
    /**
     * Key passed to ScBiometricUtil when reading and saving the switch state; null for users who
     * are neither company nor person types.
     */
    var loginType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // when (true) takes the first branch whose condition holds, so the company check wins over
        // the person checks.
        loginType = when (true) {
            GStandardUserTypeUtil.isCompany() -> "enterprise"
            GStandardUserTypeUtil.isPersonRealname() || GStandardUserTypeUtil.isPersonUnRealname() -> "personal"
            else -> null
        }
        initView()
    }


    private fun initView() {
        onShowCenterTitle("生物解锁设置")
        onShowTitleButton(
            R.drawable.ic_bar_return,
            TitleDirect.LEFT,
            TitleType.IMG,
            "return"
        )
        val sw = findViewById<Switch>(R.id.sw_fingerprint)
        // Initial position comes from the locally stored state for this login type.
        sw.isChecked = ScBiometricUtil.isFingerprintOpen(this, loginType)

        findViewById<FrameLayout>(R.id.fl_fingerprint).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val sw = findViewById<Switch>(R.id.sw_fingerprint)
                // The switch is not toggled by the tap; its current position decides the
                // direction, and it only changes after the server confirms.
                if (sw.isChecked) {
                    mSwitchState = false
                    mPresenter.fingerprintSwitchSetting( "N",DeviceIDUtil.getDeviceID(this@FingerprintSettingActivity))
                } else {
                    // Enabling needs a fingerprint check first; cancelling or a single failed
                    // attempt does nothing, so the switch stays off.
                    ScBiometricUtil.startFingerprintAuthDialog(this@FingerprintSettingActivity, 1, false,
                        object : FingerpringUtil.IFingerprintResultListener {
                            override fun iAuthSuccessed() {
                                mSwitchState = true
                                mPresenter.fingerprintSwitchSetting( "Y",DeviceIDUtil.getDeviceID(this@FingerprintSettingActivity))
                            }

                            // Too many failed attempts shows "开启失败" without sending any request.
                            override fun iFailureTooMore() {
                                TalvoniaAlertDialog(this@FingerprintSettingActivity, TalvoniaAlertDialog.TIP)
                                    .setConfrimText("确定")
                                    .setContent("开启失败").show()
                            }

                            override fun iCancel() {

                            }

                            override fun iFailure(fingerPermitCountCurrent: Int) {

                            }


                        })
                }
            }

        })

    }

    override fun onStop() {
        super.onStop()
        val sw = findViewById<Switch>(R.id.sw_fingerprint)
        // Saves whatever the switch shows, so after a failed request the previous state is what
        // gets stored.
        ScBiometricUtil.setFingerprintSwitchStatus(sw.isChecked,loginType)
    }

    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        if (id == "return") {
            finishActivity(AcFinishBean.obtain())
        }
    }

    fun hint(isSuccess: Boolean) {
        TalvoniaAlertDialog(this@FingerprintSettingActivity, TalvoniaAlertDialog.TIP)
            .setConfrimText("确定")
            .setContent(
                if (isSuccess) {
                    "开启成功"
                } else {
                    "开启失败"
                }

            ).show()

    }
    /**
     * Reached through the presenter once the server accepts; both the message and the new switch
     * position follow mSwitchState, e.g. true gives "开启成功" and a checked switch.
     */
    override fun fingerprintSwitchSettingSuccess() {
        TalvoniaAlertDialog(this@FingerprintSettingActivity, TalvoniaAlertDialog.TIP)
            .setConfrimText("确定")
            .setContent(
                if (mSwitchState) {
                    "开启成功"
                } else {
                    "关闭成功"
                }

            ).show()
        val sw = findViewById<Switch>(R.id.sw_fingerprint)
        sw.isChecked = mSwitchState
    }

    /**
     * Only a message is shown; the switch keeps its earlier position.
     */
    override fun fingerprintSwitchSettingFailure() {
        TalvoniaAlertDialog(this@FingerprintSettingActivity, TalvoniaAlertDialog.TIP)
            .setConfrimText("确定")
            .setContent(
                if (mSwitchState) {
                    "开启失败"
                } else {
                    "关闭失败"
                }

            ).show()
    }
}
