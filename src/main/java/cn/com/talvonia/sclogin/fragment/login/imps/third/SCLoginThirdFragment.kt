/*
 * Runs the "third" login form. The user types an account into et_login_unfocuslistener; when that
 * field loses focus the presenter checks it, and requestEditTextUnFocusSuccess uses the returned
 * flag to show or hide the role and password rows, may fill and lock the phone field, and stores
 * sceneType and the department list. Roles come from an in-page OptionsPickerView or from
 * SelectRoleSCLoginActivity, and the choice lands in currentSelectedRole. Two MeditorView-style
 * mediators enable the login and SMS buttons from the state of the inputs. Clicks build request
 * beans from the current fields and the shared state (sceneType, currentSelectedRole,
 * isImgcodeShowed, isAutoInputedMobile) and pass them to the presenter, which reports back through
 * the IViewSCLogin callbacks.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.third

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.EditTextUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.login.SCLoginActivity
import cn.com.talvonia.sclogin.activity.role.imps.SelectRoleSCLoginActivity
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.common.user.SCLoginThirdDepartmentBean
import cn.com.talvonia.sclogin.fragment.login.base.SCLoginBaseInitFragment
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sclogin.fragment.login.define.IPresenterSCLogin
import cn.com.talvonia.sclogin.fragment.login.define.IViewSCLogin
import cn.com.talvonia.sclogin.fragment.login.imps.PresenterSCLoginImps

import com.app.baseframework.util.JsonUtil
import com.talvonia.bundle.account.plugin.EncryptPreference
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.bumptech.glide.Glide
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue

import java.util.ArrayList

/**
 * Acts as the view for PresenterSCLoginImps and as the listener for its own role picker. Several
 * presenter callbacks return early when the fragment is not visible, so a response that arrives
 * after the user has left this page leaves the form unchanged.
 */
class SCLoginThirdFragment : SCLoginBaseInitFragment(), IViewSCLogin, OptionsPickerView.OnOptionsSelectListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates fragment_login_third_sclogin through the base class's four-argument overload.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_third_sclogin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before initView, so loginCodeType and rolePageType already hold the
        // caller's values when the listeners are wired. A key that is present but stored with a
        // null value makes the !! throw.
        arguments?.apply {
            if (containsKey("loginCodeType")) {
                loginCodeType = this.getString("loginCodeType")!!
            }
            if (containsKey("rolePageType")) {
                rolePageType = this.getString("rolePageType")!!
            }
        }
        initView()
        // Runs after initView, whose resetStatus clears the other inputs. Because no account has
        // been checked yet, currentEditTextUnFocusSeccessed is null, and the text watcher ignores
        // the username written here.
        setLastLoginInfo()
    }

    /**
     * Never reassigned in this class. It is the type string sent with the unfocus check and the
     * key that setLastLoginInfo switches on.
     */
    private var currentType = "third"
    /**
     * Lazy, so the presenter is built on first use, when activity is attached. It receives this
     * fragment as its view.
     */
    private val mPresenter: IPresenterSCLogin by lazy { PresenterSCLoginImps(this, activity) }
    /**
     * Account text from the last successful check, or null if there is none. The focus listener
     * skips a repeat check of identical text, and the text watcher resets the form once the text
     * differs.
     */
    private var currentEditTextUnFocusSeccessed: String? = null
    private var loginCodeType = "smsAndImage"
    /**
     * "full" opens the role activity, "half" opens the picker, and any other value also falls back
     * to the picker.
     */
    private var rolePageType = "half"
    /**
     * Set only through selectedRole and cleared by resetStatus. Its bdgxId goes into both login
     * and SMS requests, and scenes "01" and "02" refuse both actions while it is null.
     */
    private var currentSelectedRole: SCLoginThirdDepartmentBean? = null

    private fun initView() {
        resetStatus()
        // This mediator drives btn_login_enter from the account, password, phone, captcha and
        // SMS-code inputs.
        val meditorView = MeditorView.obtain().apply {
            addView(requireView().findViewById(R.id.et_login_unfocuslistener))
            addView(requireView().findViewById(R.id.view_login_pwd))
            addView(requireView().findViewById(R.id.et_login_password))
            addView(requireView().findViewById(R.id.et_login_phone))
            addView(requireView().findViewById(R.id.view_login_code_img))
            addView(requireView().findViewById(R.id.et_smsconfirm_img))
            addView(requireView().findViewById(R.id.et_smsconfirm_sms))
            setOnCheckViewListener(object : MeditorView.OnCheckViewListener {
                override fun onCheckView(v: View): Boolean {
                    // A row that is GONE counts as satisfied, so a hidden password or captcha row
                    // never blocks the button. For flag "02" the password row is hidden, so its
                    // empty field still returns true.
                    return if (v.id == R.id.view_login_code_img || v.id == R.id.et_smsconfirm_img) {
                        val codeParentView = requireView().findViewById<RelativeLayout>(R.id.view_login_code_img)
                        if (codeParentView.visibility == View.GONE || requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.isNotEmpty()) {
                            true
                        } else false
                    } else if (v.id == R.id.view_login_pwd || v.id == R.id.et_login_password) {
                        val pwdParentView = requireView().findViewById<RelativeLayout>(R.id.view_login_pwd)
                        if (pwdParentView.visibility == View.GONE || requireView().findViewById<EditText>(R.id.et_login_password).text.isNotEmpty()) {
                            true
                        } else false
                    } else {
                        (v as EditText).text.isNotEmpty()
                    }
                }
            })
            setOnEnableListener(object : MeditorView.onEnableListener {
                override fun onEnable(isEnable: Boolean) {
                    // The flag handed in by the mediator is applied directly to the login button.
                    requireView().findViewById<Button>(R.id.btn_login_enter).isEnabled = isEnable
                }
            })
        }
        // Same checks as the login mediator, but et_smsconfirm_sms is not registered, so the SMS
        // button can enable before any code is typed. The instance is kept in smgBtnStateSubscribe
        // so iShowCountDown and onDestroy can reach it; 60 is passed along with the SMS button as
        // its countdown setting.
        smgBtnStateSubscribe = MeditorCountDown.obtain().apply {
            addView(requireView().findViewById(R.id.et_login_unfocuslistener))
            addView(requireView().findViewById(R.id.et_login_phone))
            addView(requireView().findViewById(R.id.view_login_pwd))
            addView(requireView().findViewById(R.id.et_login_password))
            addView(requireView().findViewById(R.id.view_login_code_img))
            addView(requireView().findViewById(R.id.et_smsconfirm_img))
            setCountDownView(requireView().findViewById(R.id.btn_smsconfirm_sms), 60)
            setOnCheckViewListener(object : MeditorView.OnCheckViewListener {
                override fun onCheckView(v: View): Boolean {
                    return if (v.id == R.id.view_login_code_img || v.id == R.id.et_smsconfirm_img) {
                        val codeParentView = requireView().findViewById<RelativeLayout>(R.id.view_login_code_img)
                        if (codeParentView.visibility == View.GONE || requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.isNotEmpty()) {
                            true
                        } else false
                    } else if (v.id == R.id.view_login_pwd || v.id == R.id.et_login_password) {
                        val pwdParentView = requireView().findViewById<RelativeLayout>(R.id.view_login_pwd)
                        if (pwdParentView.visibility == View.GONE || requireView().findViewById<EditText>(R.id.et_login_password).text.isNotEmpty()) {
                            true
                        } else false
                    } else {
                        (v as EditText).text.isNotEmpty()
                    }
                }
            })
            setOnEnableListener(object : MeditorView.onEnableListener {
                override fun onEnable(isEnable: Boolean) {
                    requireView().findViewById<Button>(R.id.btn_smsconfirm_sms).isEnabled = isEnable
                }
            })
        }
        initListener()
    }

    private fun resetStatus() {
        // Clears everything that depends on the checked account and re-enables the phone field
        // that flags "03" and "04" lock. The account field itself is not touched, so calling this
        // from that field's text watcher does not fire the watcher again. Password-row visibility
        // and sceneType are left as they were.
        requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.GONE
        requireView().findViewById<EditTextUnSelectable>(R.id.et_login_role).setText("")
        requireView().findViewById<EditText>(R.id.et_login_password).setText("")
        requireView().findViewById<EditText>(R.id.et_login_phone).setText("")
        requireView().findViewById<EditText>(R.id.et_login_phone).isEnabled = true
        requireView().findViewById<EditText>(R.id.et_smsconfirm_img).setText("")
        requireView().findViewById<EditText>(R.id.et_smsconfirm_sms).setText("")
        currentSelectedRole = null
    }

    private fun setLastLoginInfo() {
        when (currentType) {
            "third" -> {
                // Only the username of the saved login JSON under "login_data_new" is used. An
                // empty string or a null parse result leaves the field blank.
                val loginStr = EncryptPreference.getEncryptString("login_data_new")
                if (StringUtil.isNotEmpty(loginStr)) {
                    val loginResponseBean = JsonUtil.getClazzByGson(loginStr, LoginResponseBean::class.java) as LoginResponseBean?
                    if (loginResponseBean != null) {
                        requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).setText(loginResponseBean.username)
                        if (StringUtil.isNotEmpty(loginResponseBean.username)) {
                            // Places the cursor after the restored username.
                            requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).setSelection(loginResponseBean.username.length)
                        }
                    }
                }
            }
        }
    }

    private fun initListener() {
        //密码是否可见
        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_captcha_img).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_smsconfirm_sms).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
        requireView().findViewById<EditTextUnSelectable>(R.id.et_login_role).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rootView_login_third).setOnClickListener(this)
        // On focus loss, the check is skipped when the text is empty, matches the last successful
        // check, the host activity is switching tabs, or the fragment is hidden. Only then is the
        // presenter asked to validate the account.
        requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    val text = (v as EditText).text
                    if (text.isEmpty()) {
                        return
                    }
                    if (TextUtils.equals(currentEditTextUnFocusSeccessed, v.text)) {
                        return
                    }
                    // The cast assumes the host is SCLoginActivity; any other host throws here.
                    if ((activity as SCLoginActivity).isCheckTabDoing) {
                        return
                    }
                    if (!isVisible) {
                        return
                    }
                    mPresenter.requestEditTextUnFocus(currentType, v.text.toString(), false)
                }
            }
        }
        requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: after "abc" is checked, typing "abcd" differs, so the form is reset and
                // the stored text cleared. Later edits then return early until the next check
                // succeeds.
                if (TextUtils.isEmpty(currentEditTextUnFocusSeccessed)) {
                    return
                }
                if (!TextUtils.equals(currentEditTextUnFocusSeccessed, s)) {
                    resetStatus()
                    currentEditTextUnFocusSeccessed = null
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Wraps the password field; it is handed to SecurityKeyBoardUtil.onPause in both onPause
        // and onDestroyView.
        windowFocusChange = SecurityKeyBoardUtil.WindowFocusChange(requireView().findViewById(R.id.et_login_password))
    }

    override fun onPause() {
        super.onPause()
        SecurityKeyBoardUtil.onPause(windowFocusChange)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SecurityKeyBoardUtil.onPause(windowFocusChange)
    }

    private var windowFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.rootView_login_third -> {
                // Tapping the background clears focus from the account field, which fires the
                // focus listener and so the account check.
                if (requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).hasFocus()) {
                    requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        clearFocus()
                    }
                }
            }
            R.id.et_login_role -> {
                // roleList stays null until a check returns departments, so tapping the role field
                // does nothing before that.
                roleList?.apply {
                    showRoleSelectPage(this)
                }
            }
            R.id.iv_login_password_secret -> {
                // CheckBox toggles before the click listener runs, so checked means the password
                // is shown as plain text.
                if (!requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked) {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // Moves the cursor to the end after the input type is replaced.
                requireView().findViewById<EditText>(R.id.et_login_password).setSelection(requireView().findViewById<EditText>(R.id.et_login_password).text.toString().length)
            }

            R.id.btn_login_enter -> {
                // Scenes "01" and "02" must have a role before logging in.
                when (sceneType) {
                    "01",
                    "02" -> {
                        if (currentSelectedRole == null) {
                            ToastTools.showToast(R.string.hint_selecter_role)
                            return
                        }
                    }
                }
                // Defaults apply to "01", "03" and an unset sceneType; "02" and "04" switch to
                // appThirdFakeLogin with the mandatory flag false.
                var loginSceneType = "appThirdLogin"
                var isMustInputSmsCodeOrBdgx = true
                when (sceneType) {
                    "02" -> {
                        loginSceneType = "appThirdFakeLogin"
                        isMustInputSmsCodeOrBdgx = false
                    }
                    "04" -> {
                        loginSceneType = "appThirdFakeLogin"
                        isMustInputSmsCodeOrBdgx = false
                    }
                }
                // The image code is only required once a captcha has been loaded.
                if (isImgcodeShowed) {
                    if (requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.toString().isEmpty()) {
                        ToastTools.showToast("图片验证码为空")
                        return
                    }
                }
                // Arguments are positional. The image code is null when no captcha was loaded, and
                // bdgxId is null when no role is chosen.
                val loginRequestBean = SCLoginRequestBean(
                        null,
                        requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_login_password).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_smsconfirm_sms).text.toString(),
                        if (isImgcodeShowed) requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.toString() else null,
                        "app",
                        loginSceneType,
                        isAutoInputedMobile,
                        null,
                        requireView().findViewById<EditText>(R.id.et_login_phone).text.toString(),
                        null,
                        currentSelectedRole?.bdgxId
                )
                mPresenter.requestLogin("third", sceneType, isMustInputSmsCodeOrBdgx, loginRequestBean)
            }
            R.id.btn_smsconfirm_sms -> {
                // Same role guard as login; the SMS request also carries the password, phone,
                // bdgxId and, if loaded, the captcha text.
                when (sceneType) {
                    "01",
                    "02" -> {
                        if (currentSelectedRole == null) {
                            ToastTools.showToast(R.string.hint_selecter_role)
                            return
                        }
                    }
                }
                val smsCodeRequestBean = SCLoginSmsCodeRequestBean(
                        requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_login_password).text.toString(),
                        false,
                        null,
                        null,
                        currentSelectedRole?.bdgxId,
                        isAutoInputedMobile,
                        requireView().findViewById<EditText>(R.id.et_login_phone).text.toString(),
                        if (isImgcodeShowed) requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.toString() else null)
                // "sms" selects the code kind; iShowImageCode sends "image" through the same call.
                mPresenter.requestLoginCode("third", sceneType, "sms", false, smsCodeRequestBean)
            }
            R.id.fl_captcha_img -> {
                // Tapping the captcha frame repeats the image request.
                iShowImageCode()
            }
        }
    }

    private var roleList: ArrayList<SCLoginThirdDepartmentBean>? = null
    private var isAutoInputedMobile = false
    /**
     * Applies a successful account check. Example: flag "03" hides the role row, shows the
     * password row, fills the phone from mobile and locks it, and sets isAutoInputedMobile. An
     * unknown flag behaves like "03" without touching the phone.
     */
    override fun requestEditTextUnFocusSuccess(unFocusText: String, unFocusResponseBean: SCLoginUnFocusResponseBean, sCLoginRoleBeanList: ArrayList<SCLoginRoleBean>, isBiometricVerifyRequest: Boolean) {
        if (!isVisible) {
            return
        }
        // Reset first because only flags "03" and "04" set it back to true.
        isAutoInputedMobile = false
        // Recorded before the layout changes, so later edits to the account can be compared
        // against it.
        currentEditTextUnFocusSeccessed = unFocusText
        unFocusResponseBean.apply {
            when (flag) {
                "01" -> {
                    requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.view_login_pwd).visibility = View.VISIBLE
                }
                "02" -> {
                    requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.view_login_pwd).visibility = View.GONE
                }
                "03" -> {
                    requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.view_login_pwd).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.et_login_phone).setText(unFocusResponseBean.mobile)
                    requireView().findViewById<EditText>(R.id.et_login_phone).isEnabled = false
                    isAutoInputedMobile = true
                }
                "04" -> {
                    requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.view_login_pwd).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.et_login_phone).setText(unFocusResponseBean.mobile)
                    requireView().findViewById<EditText>(R.id.et_login_phone).isEnabled = false
                    isAutoInputedMobile = true
                }
                else -> {
                    requireView().findViewById<RelativeLayout>(R.id.view_login_role).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.view_login_pwd).visibility = View.VISIBLE
                }
            }
            // The raw flag becomes sceneType, including values outside "01" to "04". Login, SMS
            // and image-code requests read it later.
            sceneType = unFocusResponseBean.flag
            // Copies the list; a null departmentList leaves roleList null, and the selector then
            // never opens.
            roleList = unFocusResponseBean.departmentList?.let { ArrayList(it) }
            // For "01" and "02" the role selector opens right away instead of waiting for a tap on
            // the role field.
            when (sceneType) {
                "01",
                "02" -> {
                    roleList?.apply {
                        showRoleSelectPage(this)
                    }
                }
            }
        }
    }

    private fun showRoleSelectPage(roleList: ArrayList<SCLoginThirdDepartmentBean>) {
        // Dispatch on rolePageType; see the field default.
        when (rolePageType) {
            "half" -> {
                showRolePicker(roleList)
            }
            "full" -> {
                openSelectRoleActivity()
            }
            else -> {
                showRolePicker(roleList)
            }
        }
    }

    /**
     * Public so a role can be applied from outside; inside this class, onOptionsSelect calls it.
     * Shows the name and keeps the bean for its bdgxId.
     */
    fun selectedRole(selectedRole: SCLoginThirdDepartmentBean) {
        requireView().findViewById<EditTextUnSelectable>(R.id.et_login_role).setText(selectedRole.departmentName)
        currentSelectedRole = selectedRole
    }


    /**
     * Starts or finishes the SMS button countdown through the mediator; nothing happens before
     * initView has created it.
     */
    override fun iShowCountDown(isShow: Boolean) {
        if (!isVisible) {
            return
        }
        if (isShow) {
            smgBtnStateSubscribe?.apply {
                startCountDown()
            }
        } else {
            smgBtnStateSubscribe?.apply {
                finishCountDown()
            }
        }
    }

    override fun onSmsCountDown(timeSecond: Int) {
        //nothing
    }

    override fun iShowImageCode() {
        // Passes a null bean; the response arrives in getImageCaptchCodeSuccess.
        mPresenter.requestLoginCode("third", sceneType, "image", false, null)
    }

    /**
     * Set to true on the first loaded captcha and never cleared in this class. From then on, login
     * requires a non-empty image code and every request includes it.
     */
    private var isImgcodeShowed = false

    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible) {
            return
        }
        // Reveals the captcha row, which also makes the mediators start requiring the image-code
        // field.
        isImgcodeShowed = true
        requireView().findViewById<RelativeLayout>(R.id.view_login_code_img).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_captcha_img).visibility = View.VISIBLE
        // Glide is bound to this fragment's lifecycle and shows code_image_error if the load
        // fails.
        Glide.with(this).load(imageUrl).error(R.drawable.code_image_error).into(requireView().findViewById<ImageView>(R.id.iv_captcha_img))
    }

    override fun iLoginSuccess() {
        // Has no visibility check, unlike the other callbacks: it sets the login-success result
        // code and finishes the host.
        activity?.apply {
            this.setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
            finish()
        }
    }

    override fun iOpenSetPwdAfterFakeLogin(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String) {
        if (!isVisible) {
            return
        }
        // Opens the set-password page for a result using the fake-login request code; the tgc
        // value is passed through unchanged.
        GStandardRouterUtil.openRouterOnlineParamsForResult(requireContext(), title, onlineParamsKey, defaultUrl, true, tgc, SCLoginConstantValue.ACTIVITY_REQUEST_COD_THIRD_SET_PWD_AFTER_FAKE_LOGIN)
    }

    /**
     * Does not read requestCode, resultCode or data. Each call re-validates the image code and
     * re-sends login as "appThirdAutoLogin" with the mandatory flag true, whatever sceneType is.
     */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isVisible) {
            return
        }
        if (isImgcodeShowed) {
            if (requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.toString().isEmpty()) {
                ToastTools.showToast("图片验证码为空")
                return
            }
        }
        val loginRequestBean = SCLoginRequestBean(
                null,
                requireView().findViewById<EditText>(R.id.et_login_unfocuslistener).text.toString(),
                requireView().findViewById<EditText>(R.id.et_login_password).text.toString(),
                requireView().findViewById<EditText>(R.id.et_smsconfirm_sms).text.toString(),
                if (isImgcodeShowed) requireView().findViewById<EditText>(R.id.et_smsconfirm_img).text.toString() else null,
                "app",
                "appThirdAutoLogin",
                isAutoInputedMobile,
                null,
                requireView().findViewById<EditText>(R.id.et_login_phone).text.toString(),
                null,
                currentSelectedRole?.bdgxId
        )
        mPresenter.requestLogin("third", sceneType, true, loginRequestBean)
    }

    override fun lazyLoad() {

    }

    /**
     * Rebuilt on every showRolePicker call.
     */
    private var pickerView: OptionsPickerView<String>? = null
    private var rolePickerDatas = mutableListOf<String>()
    /**
     * The limit is shared by showRolePicker and onOptionsSelect, which must agree on where the
     * "more" row sits.
     */
    private val MAX_PICKER_ROLE_NUM = 10
    /**
     * Stays "" until the first successful check. Until then the role guards do not fire and login
     * uses appThirdLogin.
     */
    private var sceneType: String = ""

    /**
     * Rebuilds the picker rows on every call and shows at most the first 10 role names, with an
     * empty row for a role whose departmentName is null. With 7 roles there are 7 rows and no "more" row. With 12
     * roles there are 10 names plus the "more" text.
     */
    private fun showRolePicker(roleList: ArrayList<SCLoginThirdDepartmentBean>) {
        // Cleared so a second opening does not append to the rows of the first.
        rolePickerDatas.clear()
        val size = roleList.size
        // 只展示前10个角色
        for (i in 0 until size) {
            if (i < MAX_PICKER_ROLE_NUM) {
                rolePickerDatas.add(roleList[i].departmentName ?: "")
            }
        }
        // 超过10个角色的展示更多内容
        if (roleList.size > MAX_PICKER_ROLE_NUM) {
            rolePickerDatas.add(resources.getString(R.string.pickerview_more_standard))
        }
        // A new picker is built each time, using the hosting activity.
        pickerView = OptionsPickerView(activity)
        pickerView?.apply {
            // mutableListOf yields a java.util.ArrayList on the JVM, so this cast holds.
            setPicker(rolePickerDatas as ArrayList<String>, 16)
            setCyclic(false)
            //设置可否点击阴影处取消
            setCancelable(true)
            setOnoptionsSelectListener(this@SCLoginThirdFragment)
            // The first row is preselected.
            setSelectOptions(0)
            show()
        }
    }

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        roleList?.apply {
            // Example: with 12 roles there are 11 rows, so index 10 opens the full role page. With
            // 7 roles, index 6 is also the last row, but 7 is not over 10, so roleList[6] is
            // selected.
            if (options1 == rolePickerDatas.size - 1 && this.size > MAX_PICKER_ROLE_NUM) {
                openSelectRoleActivity()
            } else {
                selectedRole(this[options1])
            }
        }
        return true
    }

    /**
     * 唤起角色选择页面
     */
    private fun openSelectRoleActivity() {
        // Sends every role, not just the first 10, as SCLoginRoleBean carrying only bdgxId and
        // departmentName. The result comes back under
        // ACTIVITY_REQUEST_CODE_LOGIN_THIRD_SELECTROLEPAGE.
        roleList?.apply {
            val intent = Intent(activity, SelectRoleSCLoginActivity::class.java)
            val roles = ArrayList<SCLoginRoleBean>()
            for (item in this) {
                roles.add(SCLoginRoleBean(item.bdgxId, "", item.departmentName, "", "", "", false, null, null, null))
            }
            val bundle = Bundle()
            bundle.putSerializable("KEY_SELECT_ROLE_LIST", roles)
            intent.putExtras(bundle)
            startActivityForResult(intent, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_THIRD_SELECTROLEPAGE)
        }
    }

    /**
     * Null until initView runs; every use goes through ?. for that reason.
     */
    private var smgBtnStateSubscribe: MeditorCountDown? = null

    /**
     * This and the following IViewSCLogin callbacks have empty bodies here, so presenter calls to
     * them change nothing on this page.
     */
    override fun biometricLoginVerifyState(isInBlackList: Boolean) {
    }

    override fun verifyBiometricLoginSuccess() {
    }

    override fun verifyBiometricLoginFail() {
    }

    override fun biometricSwitchStateInvalid(msg: String?) {
    }

    override fun iVerifyType(isInBlackList: Boolean, verifyTpye: String?) {
    }

    override fun iWeChatFaceSuccess() {
    }

    override fun iShowSmgHint(smsHint: String?) {
    }

    override fun iOpenResetPwd(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String) {
        //nothing
    }

    override fun iClearAllInput() {
        //nothing
    }

    /**
     * 页面销毁处理
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the SMS mediator when the fragment is destroyed.
        smgBtnStateSubscribe?.apply {
            this.onDestroyed()
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones onViewCreated reads; without this factory, the
         * defaults "smsAndImage" and "half" apply.
         */
        fun newInstance(loginCodeType: String, rolePageType: String): SCLoginThirdFragment {
            val loginResultThirdfragment = SCLoginThirdFragment()
            val bundle = Bundle()
            bundle.putString("loginCodeType", loginCodeType)
            bundle.putString("rolePageType", rolePageType)
            loginResultThirdfragment.arguments = bundle
            return loginResultThirdfragment
        }
    }
}
