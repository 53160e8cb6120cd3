/*
 * Screen for changing the account's phone number: the user types a new number, asks for an SMS
 * code, then submits both. Clicks go to the presenter, whose callbacks return through the
 * IResetPhoneView methods. One mediator watches both fields to enable the submit button. Another
 * watches only the number field to enable the SMS button, and it runs its countdown once a code
 * request succeeds.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.imp

import android.os.Bundle
import android.view.View
import android.widget.EditText

import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.getTrimText
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhonePresenter
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhoneView
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean

import com.app.baseframework.base.plugin.ActivityFinder
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.common.user.UserManager

import kotlinx.android.synthetic.main.activity_reset_phone.*

@ActivityFinder(value = R.layout.activity_reset_phone) class ResetPhoneActivity : AppBaseActivity(), IResetPhoneView, MeditorView.OnCheckViewListener {
    private val mPresenter: IResetPhonePresenter
    // Set in initMeditor during onCreate; getCaptchCodeSuccess reads it, and reading a lateinit
    // property before it is set throws.
    private lateinit var meditorCountDown: MeditorCountDown
    override fun initview() {
        onShowCenterTitle(R.string.change_phone_number_new)
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, "MENU_CLOSE")
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_upload_enter.setOnClickListener(this)
    }

    // Each mediator calls onEnable with whether its fields pass onCheckView. Both fields decide
    // the submit button, and the number field alone decides the SMS button.
    private fun initMeditor() {
        val mMeditorView = MeditorView.obtain()
        mMeditorView.addView(et_resetphone_newphone)
        mMeditorView.addView(et_smsconfirm_sms)
        mMeditorView.setOnCheckViewListener(this)
        mMeditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                btn_upload_enter.isEnabled = enable
                btn_upload_enter.setTextAppearance(this@ResetPhoneActivity, if (enable) R.style.login_button_style else R.style.login_button_disenable_style)
            }
        })
        meditorCountDown = MeditorCountDown.obtain()
        meditorCountDown.addView(et_resetphone_newphone)
        meditorCountDown.setOnCheckViewListener(this)
        meditorCountDown.setCountDownView(btn_smsconfirm_sms, 60)
        meditorCountDown.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                btn_smsconfirm_sms.isEnabled = enable
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Both values are trimmed before reaching the presenter, so spaces around the number
            // or the code are not sent.
            R.id.btn_upload_enter -> mPresenter.resetPhoneOrCode(getTrimText(et_resetphone_newphone), getTrimText(et_smsconfirm_sms))
            R.id.btn_smsconfirm_sms -> mPresenter.getCaptchCode(getTrimText(et_resetphone_newphone), "")
        }
    }

    // Returns true only for the two known fields when their text is not empty. The text is not
    // trimmed, so a field holding a single space counts as filled, while an empty field or any
    // other view gives false.
    override fun onCheckView(v: View?): Boolean {
        when (v?.id) {
            R.id.et_smsconfirm_sms -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_resetphone_newphone -> if ((v as EditText).text.toString() != "") {
                return true
            }
        }
        return false
    }

    override fun resetPhoneOrCodeSuccess() {
        // The cached user gets the new number and is saved back so other screens see the change.
        // Then result code 10011 is handed to the launching activity and the screen closes.
        val user = UserManager.getInstance().getCurrentUser() as UserCommonBean
        user.mobile = et_resetphone_newphone!!.text.toString()
        UserManager.getInstance().setCurrentUser(user)
        iShowToast("修改手机号成功。")
        setResult(10011)
        finish()
    }

    override fun resetPhoneOrCodeFailure(message: String) {
        iShowToast(message)
    }

    override fun getCaptchCodeSuccess() {
        meditorCountDown.startCountDown()
    }

    override fun getCaptchCodeFailure(message: String) {
        iShowToast(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initview and initMeditor use the layout's views through synthetic properties, so they
        // run after super.onCreate.
        initview()
        initMeditor()
    }

    init {
        mPresenter = ResetPhonePresenter(this)
    }
}
