/*
 * Presents an older third-party login form. It restores the last stored username, registers the
 * input fields with two mediator objects whose enable callbacks switch the login and SMS buttons
 * on or off, and forwards button taps to a presenter. The loginCodeType argument, stored by
 * newInstance and read in onViewCreated before initViews runs, decides which of the SMS and image
 * code fields are shown and watched. The presenter answers through the IViewSCLogin callbacks,
 * which start or stop the SMS countdown, load the captcha image, or close the activity after a
 * successful login.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.third

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.fragment.login.base.SCLoginBaseInitFragment
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginResponseBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sclogin.fragment.login.define.IPresenterSCLogin
import cn.com.talvonia.sclogin.fragment.login.define.IViewSCLogin
import cn.com.talvonia.sclogin.fragment.login.imps.PresenterSCLoginImps

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fragment_login_third_sclogin_old.*

import java.util.ArrayList

/**
 * Serves as the fields' emptiness checker through onCheckView and as the presenter's view through
 * IViewSCLogin, so both mediators and the presenter call back into this one object.
 */
class SCLoginThirdOldFragment : SCLoginBaseInitFragment(), MeditorView.OnCheckViewListener, IViewSCLogin {

    /**
     * Fixed at "third", which is the only branch setlastlogininfo handles.
     */
    private var currentType = "third"
    private var isInited = false
    /**
     * Created on first use with the host activity as its Context, so the first call must come
     * while the fragment is attached to an activity.
     */
    private val mPresenter: IPresenterSCLogin by lazy { PresenterSCLoginImps(this, activity as Context) }
    /**
     * Assigned only in initMeditor, so iShowCountDown needs initViews to have run first.
     */
    private lateinit var meditorSmsCountDown: MeditorCountDown
    /**
     * Takes "sms", "image" or "smsAndImage"; the default shows both code fields unless the
     * arguments give another value.
     */
    private var loginCodeType = "smsAndImage"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_third_sclogin_old)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is read before initViews because initMeditor branches on loginCodeType to
        // pick the fields it watches.
        this.arguments?.let {
            if (it.containsKey("loginCodeType")) {
                loginCodeType = it.getString("loginCodeType")
            }
        }
        initViews()
    }

    private fun initViews() {
        setlastlogininfo()
        initMeditor()
        // Each of these taps is handled by onClick below.
        iv_login_password_secret.setOnClickListener(this)
        fl_captcha_img.setOnClickListener(this)
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_login_enter.setOnClickListener(this)
        onPageInited()
    }

    /**
     * Asks for an image captcha with no request bean; the "image" code type needs no field values.
     */
    override fun initImageCode(isVisibleToUser: Boolean, isPageInited: Boolean) {
        mPresenter.requestLoginCode("third", "", "image", null)
    }

    private fun setlastlogininfo() {
        when (currentType) {
            "third" -> {
                // The saved login response is stored as JSON under "login_text_third". When the
                // key is empty, both fields are cleared.
                val localData = PreferencesUtil.getString("login_text_third", "")
                if (StringUtil.isNotEmpty(localData)) {
                    val loginResponseEntity = JsonUtil.getClazzByGson<SCLoginResponseBean>(localData, SCLoginResponseBean::class.java)
                    // If the stored JSON parses to null, the fields keep whatever text they
                    // already hold.
                    loginResponseEntity?.let {
                        et_login_user.setText(it.username)
                        // Only the username is restored; the password field is always left blank.
                        et_login_password.setText("")
                    }
                } else {
                    et_login_user.setText("")
                    et_login_password.setText("")
                }
            }
        }
    }

    private fun initMeditor() {
        // The first mediator drives btn_login_enter through the enable listener registered below.
        val meditorView = MeditorView.obtain()

        meditorView.addView(et_login_user)
        meditorView.addView(et_login_password)
        meditorView.addView(et_login_phone)
        // The image code field is skipped in "sms" mode, and the SMS code field is skipped in
        // "image" mode.
        if (loginCodeType != "sms") meditorView.addView(et_smsconfirm_img)
        if (loginCodeType != "image") meditorView.addView(et_smsconfirm_sms)

        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                btn_login_enter.isEnabled = enable
            }

        })

        // The second mediator drives the SMS send button. It never watches the SMS code field, so
        // the button's state does not depend on the code being requested.
        meditorSmsCountDown = MeditorCountDown.obtain()
        meditorSmsCountDown.addView(et_login_user)
        meditorSmsCountDown.addView(et_login_password)
        meditorSmsCountDown.addView(et_login_phone)
        if (loginCodeType != "sms") meditorSmsCountDown.addView(et_smsconfirm_img)
        meditorSmsCountDown.setOnCheckViewListener(this)
        // Ties the countdown to btn_smsconfirm_sms, with 60 as its length.
        meditorSmsCountDown.setCountDownView(btn_smsconfirm_sms, 60)
        meditorSmsCountDown.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                btn_smsconfirm_sms.isEnabled = enable
            }

        })

        // Only this block changes visibility. For example, "sms" hides the image code row and
        // shows the SMS row, and the SMS mediator then watches only user, password and phone. Any
        // other value leaves the layout's default visibility unchanged.
        when (loginCodeType) {
            "sms" -> {
                view_login_code_img.visibility = View.GONE
                view_login_code_sms.visibility = View.VISIBLE
                meditorView.addView(et_smsconfirm_sms)
            }
            "image" -> {
                view_login_code_img.visibility = View.VISIBLE
                view_login_code_sms.visibility = View.GONE
                meditorView.addView(et_smsconfirm_img)
                meditorSmsCountDown.addView(et_smsconfirm_img)
            }
            "smsAndImage" -> {
                view_login_code_img.visibility = View.VISIBLE
                view_login_code_sms.visibility = View.VISIBLE
                meditorView.addView(et_smsconfirm_img)
                meditorView.addView(et_smsconfirm_sms)
                meditorSmsCountDown.addView(et_smsconfirm_img)
            }
        }
    }

    override fun onCheckView(v: View): Boolean {
        return when (v.id) {
            // A watched field passes only when its text is non-empty. Any other view fails the
            // check.
            R.id.et_login_user, R.id.et_login_phone, R.id.et_login_password, R.id.et_smsconfirm_img, R.id.et_smsconfirm_sms -> (v as EditText).text.toString() != ""
            else -> false
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_login_password_secret -> {
                // When the toggle is unchecked the password is masked, and when it is checked the
                // password is shown as plain text.
                if (!iv_login_password_secret.isChecked) et_login_password.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                else et_login_password.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                // Moves the caret back to the end of the text after the input type changes.
                et_login_password.setSelection(et_login_password.text.toString().length)
            }
            R.id.btn_login_enter -> {
                // Builds the request from the current field text. Hidden code fields are still
                // read, so they are sent as whatever text they contain, which may be empty.
                val bean = SCLoginRequestBean(
                        null,
                        et_login_user.text.toString(),
                        et_login_password.text.toString(),
                        et_smsconfirm_sms.text.toString(),
                        et_smsconfirm_img.text.toString(),
                        "app",
                        "webThirdLogin",
                        null,
                        null,
                        et_login_phone.text.toString(),
                        null,
                        null)
                mPresenter.requestLogin("third", "", true, bean)
            }
            R.id.btn_smsconfirm_sms -> {
                // Sends the username, password, phone and image code along with the SMS request.
                // The third argument is passed as false.
                val smsCodeRequestBean = SCLoginSmsCodeRequestBean(
                        et_login_user.text.toString(),
                        et_login_password.text.toString(),
                        false,
                        null,
                        null,
                        null,
                        null,
                        et_login_phone.text.toString(),
                        et_smsconfirm_img.text.toString())
                mPresenter.requestLoginCode("third", "", "sms", smsCodeRequestBean)
            }
            R.id.fl_captcha_img -> {
                // Tapping the captcha frame requests a new image.
                mPresenter.requestLoginCode("third", "", "image", null)
            }
        }
    }

    override fun requestEditTextUnFocusSuccess(unFocusText: String, unFocusResponseBean: SCLoginUnFocusResponseBean) {
    }

    override fun requestLoginRoleListSuccess(unFocusText: String, roleList: ArrayList<SCLoginRoleBean>) {

    }

    override fun iShowCountDown(isShow: Boolean) {
        // Callbacks that arrive while the fragment is not visible are dropped, so the countdown
        // neither starts nor stops.
        if (isVisible) {
            if (isShow) {
                meditorSmsCountDown.startCountDown()
            } else {
                meditorSmsCountDown.finishCountDown()
            }
        }
    }

    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (isVisible) {
            // If the image fails to load, code_image_error is shown in its place.
            Glide.with(this).load(imageUrl).error(R.drawable.code_image_error).into(iv_captcha_img)
        }
    }

    override fun iOpenLoginWebStep(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String) {
        if (isVisible) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        meditorSmsCountDown?.onDestroyed()
    }

    override fun iLoginSuccess() {
        activity?.let {
            // Hands a fixed result code back to the calling activity before finishing it.
            it.setResult(36885)
            it.finish()
        }
    }

    companion object {
        /**
         * Stores the code type in the arguments so that onViewCreated can read it back after the
         * fragment is created.
         */
        fun newInstance(loginCodeType: String) =
                SCLoginThirdOldFragment().apply {
                    arguments = Bundle().apply {
                        putString("loginCodeType", loginCodeType)
                    }
                }
    }
}
