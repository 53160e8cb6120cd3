/*
 * Drives the company login screen: the user enters a taxpayer id, the presenter validates it and
 * answers through requestEditTextUnFocusSuccess with a scene flag and a role list, the user picks
 * a role, and the login button then builds a request whose solution id depends on the scene, the
 * multi-company flag and the chosen verification type. Many private fields are shared state across
 * these steps: the validated id, the selected role, the scene, the verify types and the show/hide
 * flags. Any edit to the id clears that state. Before an sms or face submit, the code runs xyqd
 * with the agreement helper and gives it the submit as a lambda. A saved last-login record can
 * start a fingerprint path, which ends in requestBiometricLogin or face().
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.role.imps.SelectRoleSCLoginActivity
import cn.com.talvonia.sclogin.activity.taxer.SelectTaxerActivity
import cn.com.talvonia.sclogin.common.cert.FXCertUtil
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.dialog.FaceSelectDialog
import cn.com.talvonia.sclogin.common.net.request.RequestFaceType
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase
import cn.com.talvonia.sclogin.common.user.LastLoginSuccessInfoForCompany
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.common.user.SCLoginRoleUtil
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil
import cn.com.talvonia.sclogin.common.user.ScLoginUtil
import cn.com.talvonia.sclogin.common.view.MeditorCountDown
import cn.com.talvonia.sclogin.common.view.MeditorView
import cn.com.talvonia.sclogin.fragment.login.base.SCLoginBaseInitFragment
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sclogin.fragment.login.define.IPresenterSCLogin
import cn.com.talvonia.sclogin.fragment.login.define.IViewSCLogin
import cn.com.talvonia.sclogin.fragment.login.imps.PresenterSCLoginImps
import cn.com.talvonia.sclogin.fragment.login.util.xyqd

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.SoftInputUtil
import com.app.baseframework.view.toast.ToastTools
import com.bumptech.glide.Glide
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import kotlinx.android.synthetic.main.fragment_login_company_sclogin.*

class SCLoginCompanyFragment : SCLoginBaseInitFragment(), IViewSCLogin, MeditorView.OnCheckViewListener,
    OptionsPickerView.OnOptionsSelectListener {

    // Built on first access. It receives this fragment as the view and the host activity, so it is
    // first touched from lifecycle and click code that runs once the fragment is attached.
    internal val mPresenter: IPresenterSCLogin by lazy { PresenterSCLoginImps(this, activity) }

    // Inflates the company login layout through the base fragment's four-argument overload.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_company_sclogin)
    }

    // The arguments are read before initViews, because updateMeditorSmsEditText picks which code
    // rows to show from loginCodeType. The defaults stay when a key is absent. A key that is
    // present with a null value throws at the !!.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("loginCodeType")) {
                loginCodeType = bundle.getString("loginCodeType")!!
            }
            if (bundle.containsKey("rolePageType")) {
                rolePageType = bundle.getString("rolePageType")!!
            }
        }
        initViews()
    }


    // If a saved record exists and its fingerprint prompt is started (startType 0), the role text
    // is prefilled and focus is not moved. Otherwise the taxpayer field gets focus and the
    // presenter is asked for the sms countdown length, which comes back through onSmsCountDown.
    override fun lazyLoad() {
        if (lastLoginSuccessInfo != null) {
            if (startBiometricVerify(
                    lastLoginSuccessInfo!!.shxydm,
                    lastLoginSuccessInfo!!.summary,
                    0
                )
            ) {
                et_login_role.setText(lastLoginSuccessInfo!!.displayRole)
                return
            }
        }
        nsrsbhRequestFocus()
        mPresenter.getSmsCountDown()
    }

    // Wraps the password field for SecurityKeyBoardUtil. It is handed back on pause, on view
    // destruction and just before the role picker opens.
    private var windowFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null

    // agreementUtil is assigned first because the login paths pass it to xyqd. The role field's
    // tag starts as false; onClick casts that tag to Boolean to decide whether the role list may
    // open, so it must be set before any click.
    private fun initViews() {
        agreementUtil = GstandardAgreementUtil2(this)
        setLastLoginInfo()
        initEditText()
        initEditTextCustomListener()
        et_login_role.tag = false
        et_login_role.setOnClickListener(this)
        iv_login_password_secret.setOnClickListener(this)
        fl_captcha_img.setOnClickListener(this)
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_login_enter.setOnClickListener(this)
        tv_login_register.setOnClickListener(this)
        tv_login_forgetpwd.setOnClickListener(this)
        rootView_login_company.setOnClickListener(this)
        windowFocusChange =
            SecurityKeyBoardUtil.WindowFocusChange(requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password))
    }

    override fun onPause() {
        super.onPause()
        SecurityKeyBoardUtil.onPause(windowFocusChange)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SecurityKeyBoardUtil.onDestroy(windowFocusChange)
    }

    // Only a saved record prefills the taxpayer field. This runs before the text watcher is added,
    // so the prefill does not trigger its reset logic.
    private fun setLastLoginInfo() {
        val lastLoginSuccessInfo = ScLoginUtil.getLastLoginSuccessInfoForCompany()
        if (lastLoginSuccessInfo != null) {
            this.lastLoginSuccessInfo = lastLoginSuccessInfo
            et_login_nsrsbh.setText(this.lastLoginSuccessInfo!!.shxydm)
        }
    }

    private var lastLoginSuccessInfo: LastLoginSuccessInfoForCompany? = null

    // Returns true only when the global biometric switch is on and fingerprint is enabled for
    // "enterprise" under the key shxydm + summary. For example, "A1" and "S9" give "A1S9"; with
    // Kotlin's nullable plus, a null part becomes the text "null". startType (0 from lazyLoad, 1
    // from selectedRole) is handed to the result listener.
    private fun startBiometricVerify(shxydm: String?, summary: String?, startType: Int): Boolean {
        if (ScBiometricUtil.isBiometricOpen()) {
            if (ScBiometricUtil.isFingerprintOpen(activity!!, "enterprise", shxydm + summary)) {
                ScBiometricUtil.startFingerprintAuthDialog(
                    activity!!,
                    3,
                    true,
                    BiometricVerifyResultListener(this, shxydm, summary, startType)
                )
                return true
            }
        }
        return false
    }

    // Starts as "enterprise". The forget-password and register branches pick their resource string
    // by it, and activityResult sends it when re-validating the id.
    internal var currentType = "enterprise"
    fun nsrsbhRequestFocus() {
        // Moves the caret to the end of the existing text before focusing, so a prefilled id can
        // be edited at its end.
        et_login_nsrsbh.setSelection(et_login_nsrsbh.text.length)
        et_login_nsrsbh.requestFocus()
    }

    // Builds the enabling rules with the sms code row hidden. The layout listener is attached only
    // when the password view exists.
    private fun initEditText() {
        updateMeditor(false)
        if (et_login_password != null) {
            et_login_password.viewTreeObserver
                .addOnGlobalLayoutListener(InitEditTextGlobalLayoutListener(this))
        }
    }

    private var initVerifyTpye: String? = null //初始化验证方式：短信验证码、人脸验证、短信验证码+人脸验证
    private var selectedVerifyTpye: String? = null //选择登录验证方式为短信验证码还是人脸验证码


    // The taxpayer field is always checked, and the password only while its row is shown. Each
    // added view is judged by this fragment's onCheckView, and the lambda applies the resulting
    // flag to the login button. It runs again on every password show/hide, so the rule set always
    // matches what is visible.
    private fun updateMeditor(isShowSmsEdittext: Boolean) {
        val meditorLoginBtn = MeditorView.obtain()
        meditorLoginBtn.addView(et_login_nsrsbh)
        if (isPwdShowed) meditorLoginBtn.addView(et_login_password)
        meditorLoginBtn.setOnMeditorListener(this) { enabled ->
            requireView().findViewById<View>(R.id.btn_login_enter)
                .isEnabled = enabled
        }
        updateMeditorSmsEditText(meditorLoginBtn, isShowSmsEdittext)
    }

    private var meditorSmsCountDown: MeditorCountDown? = null

    // Any running countdown on the old instance is finished before it is dropped, since the new
    // one drives the same send button. The maximum comes from smsCountDown, 180 unless the
    // presenter reported another value.
    private fun updateMeditorSmsEditText(meditorLoginBtn: MeditorView, isShowSmsEdittext: Boolean) {
        if (meditorSmsCountDown != null) {
            meditorSmsCountDown!!.finishCountDown()
        }
        meditorSmsCountDown = null
        meditorSmsCountDown = MeditorCountDown.obtain()
        if (null != meditorSmsCountDown) {
            meditorSmsCountDown!!.addView(et_login_nsrsbh)
            if (isPwdShowed) meditorSmsCountDown!!.addView(et_login_password)
            meditorSmsCountDown!!.setMaxCountDown(smsCountDown)
            meditorSmsCountDown!!.setCountDownListener(object : MeditorCountDown.CountDownListener {
                override fun listener(time: Int) {
                    // Safe calls because a tick can arrive after the view is gone. For example,
                    // time 42 shows "重新发送(42)".
                    btn_smsconfirm_sms?.text =
                        String.format("重新发送(%d)", time)
                }

                override fun finish() {
                    btn_smsconfirm_sms?.setText(R.string.sms_confirm_standard)
                }
            })
            meditorSmsCountDown!!.setOnMeditorListener(
                this
            ) { enabled -> btn_smsconfirm_sms?.isEnabled = enabled }
            // Decides which code rows are visible and whether the image code field joins the
            // button rules. A loginCodeType other than these three matches no branch and leaves
            // the rows as they were.
            when (loginCodeType) {
                "smsAndImage" -> {
                    requireView().findViewById<View>(R.id.view_login_code_img)
                        .visibility = View.VISIBLE
                    // In "smsAndImage" mode, the login button and the send button both wait for
                    // the image code.
                    meditorLoginBtn.addView(et_smsconfirm_img)
                    if (isShowSmsEdittext) {
                        requireView().findViewById<View>(R.id.view_login_code_sms)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.view_login_code_sms)
                            .visibility = View.GONE
                    }
                    meditorSmsCountDown!!.addView(et_smsconfirm_img)
                }
                "image" -> {
                    requireView().findViewById<View>(R.id.view_login_code_img)
                        .visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_login_code_sms)
                        .visibility = View.GONE
                    meditorLoginBtn.addView(et_smsconfirm_img)
                    meditorSmsCountDown!!.addView(et_smsconfirm_img)
                }
                "sms" -> {
                    // In "sms" mode, the image code field is never added, so only the id and
                    // password gate the buttons.
                    requireView().findViewById<View>(R.id.view_login_code_img)
                        .visibility = View.GONE
                    if (isShowSmsEdittext) {
                        requireView().findViewById<View>(R.id.view_login_code_sms)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.view_login_code_sms)
                            .visibility = View.GONE
                    }
                }
            }
        }
    }

    // The watcher acts only after an id has been validated. Once the text differs from the
    // validated value, for example "ABC" becomes "ABCD", it shows and clears the password, drops
    // the role and the verify row, and clears the marker. Later edits then return early until a
    // new validation succeeds.
    private fun initEditTextCustomListener() {
        et_login_nsrsbh.setOnFocusChangeListener(EditTextFocusChangeListener(this))
        et_login_nsrsbh.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(currentEditTextUnFocusSuccessed)) return
                if (!TextUtils.equals(currentEditTextUnFocusSuccessed, s)) { //如果输入框内容改变，展开选择项置为闭合状态
                    clearUnFocusSuccessState()
                    clearUnFocusSelectedRoleState()
                    currentEditTextUnFocusSuccessed = null
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //自动填充手机号EditText，重新获得焦点或者点击时，直接清空
        requireView().findViewById<EditText>(R.id.et_login_user)
            .setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    clearAutoInputedMobile()
                }
            }
        requireView().findViewById<EditText>(R.id.et_login_user)
            .setOnClickListener { view: View? -> clearAutoInputedMobile() }
    }

    // Assigned in initViews. Reading it before that throws UninitializedPropertyAccessException.
    internal lateinit var agreementUtil: GstandardAgreementUtil2
    // Resetting to the pre-validation state means showing an empty password row and rebuilding the
    // button rules.
    private fun clearUnFocusSuccessState() {
        showHidePwd(true)
    }

    // Drops the chosen role. updateRoleContent(false) also restores the real-name default, locks
    // the role field and hides the verify row.
    private fun clearUnFocusSelectedRoleState() {
        isAutoInputedRole = false
        currentSelectedRole = null
        updateRoleContent(false)
    }

    // Clears the user field only when its content came from a role selection, so typed input is
    // kept.
    private fun clearAutoInputedMobile() {
        if (isAutoInputedRole) {
            requireView().findViewById<EditText>(R.id.et_login_user).setText("")
            isAutoInputedRole = false
        }
    }

    // Set when a role is chosen or a fingerprint login starts, and cleared when the user field is
    // emptied. It is sent in both the sms and the login request beans.
    private var isAutoInputedRole = false
    // Returns whether a single view satisfies its rule. The taxpayer id needs more than 14
    // characters, so 15 passes and 14 fails. User, phone and sms fields need non-empty text. The
    // password and image code pass when their row is hidden, or else when non-empty. Any other
    // view fails.
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_nsrsbh -> {
                if ((v as EditText).text.length > 14) {
                    return true
                }
            }
            R.id.et_login_user, R.id.et_login_phone, R.id.et_smsconfirm_sms -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_login_password -> if (!isPwdShowed || (v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_smsconfirm_img -> if (!isImgcodeShowed || (v as EditText).text.toString() != "") {
                return true
            }
        }
        return false
    }

    // The show flags record the last requested state of each animated row. The showHide methods
    // compare against them and return early when nothing changes.
    internal var isPwdViewMeasured = false
    private var isPwdShowed = false
    private var isImgcodeShowed = false
    private var isRoleShowed = false
    private var loginCodeType = "smsAndImage"
    private var rolePageType = "half" //half半弹窗，full全屏
    // Empty until a validation response supplies the flag. With "" no scene branch in
    // clickLoginBtn matches, so the login button does nothing further.
    private var sceneType = ""
    private var isRoleRealName = true //默认已实名

    // The password is cleared on every toggle, and the rules are rebuilt with the sms row visible
    // only when "sms" is the selected verification.
    private fun showHidePwd(isShow: Boolean) {
        showHidePwdAnim(isShow)
        et_login_password.setText("")
        updateMeditor("sms" == selectedVerifyTpye)
    }

    // Holds the id text that the presenter last validated. The text watcher compares against it,
    // and it is saved as shxydm on login success.
    private var currentEditTextUnFocusSuccessed: String? = null

    internal var currentSelectedRole: SCLoginRoleBean? = null
    // The height is the row's measured height plus 10dp. For example, a 120px row on a density
    // where 10dp is 30px animates over 150px.
    internal fun showHidePwdAnim(isShow: Boolean) {
        if (isShow && isPwdShowed) return
        if (!isShow && !isPwdShowed) return
        isPwdShowed = isShow
        val totalHeight = requireView().findViewById<View>(R.id.view_login_pwd).measuredHeight + DensityUtil.dp2px(10f)
        showHideAnim(isShow, totalHeight, requireView().findViewById(R.id.view_login_pwd), requireView().findViewById(R.id.view_login_below_pwd))
    }


    // Animates from 0 up to totalHeight when showing, or back down when hiding, over 400 ms. The
    // update listener receives both views and the direction.
    private fun showHideAnim(isShow: Boolean, totalHeight: Int, backgroundView: View, foregroundView: View) {
        val animator = if (isShow) {
            ValueAnimator.ofInt(0, totalHeight)
        } else {
            ValueAnimator.ofInt(totalHeight, 0)
        }
        animator.duration = 400
        animator.addUpdateListener(ShowHideAnimUpdateListener(foregroundView, isShow, backgroundView))
        animator.start()
    }

    // Showing fills the role and user fields from the selected role and reapplies the presenter's
    // verify type. It unlocks the role field even when no role is set. Hiding empties the role
    // field and resets the real-name flag to true.
    private fun updateRoleContent(isShow: Boolean) {
        if (isShow) {
            if (this.currentSelectedRole != null) {
                et_login_role.setText(SCLoginRoleUtil.getNameAndMobileAndrRole(this.currentSelectedRole!!))
                et_login_user.setText(this.currentSelectedRole!!.showInfo)
                updateVerifyType(initVerifyTpye)
            }
            et_login_role.tag = true
        } else {
            et_login_role.setText("")
            isRoleRealName = true
            et_login_role.tag = false
            updateVerifyType(null)
        }
    }

    // Same guard and height rule as the password row, applied to the role row.
    fun showHideRoleAnim(isShow: Boolean) {
        if (isShow && isRoleShowed) return
        if (!isShow && !isRoleShowed) return
        isRoleShowed = isShow
        val totalHeight =
            requireView().findViewById<View>(R.id.view_login_role).measuredHeight + DensityUtil.dp2px(10f)
        showHideAnim(isShow, totalHeight, requireView().findViewById(R.id.view_login_role), requireView().findViewById(R.id.view_login_below_role))
    }

    // Same guard and height rule, applied to the image code row. It is opened from
    // getImageCaptchCodeSuccess.
    private fun showHideImgcodeAnim(isShow: Boolean) {
        if (isShow && isImgcodeShowed) return
        if (!isShow && !isImgcodeShowed) return
        isImgcodeShowed = isShow
        val totalHeight =
            requireView().findViewById<View>(R.id.view_login_code_img).measuredHeight + DensityUtil.dp2px(10f)
        showHideAnim(isShow, totalHeight, requireView().findViewById(R.id.view_login_code_img), requireView().findViewById(R.id.view_login_below_imgcode))
    }

    private var currentAutoInputedMobile: String? = ""
    override fun onClick(v: View) {
        super.onClick(v)
        // Holds the resource string handed to the presenter's router for the forget-password and
        // register targets. It stays empty if currentType is neither value.
        var sCLoginWebActivity = ""
        when (v.id) {
            // A tap on the background hides the keyboard and takes focus off the taxpayer field.
            R.id.rootView_login_company -> {
                SoftInputUtil.hideSoftInput(v)
                if (et_login_nsrsbh.hasFocus()) {
                    et_login_nsrsbh.clearFocus()
                }
            }
            R.id.et_login_role ->                 //如果enable，才能点击弹出选择界面
                if (et_login_role.getTag() as Boolean) {
                    if (roleList != null) showRoleSelectPage(roleList!!)
                } else {
                    if (et_login_nsrsbh.hasFocus()) {
                        et_login_nsrsbh.clearFocus()
                    } else {
                        ToastTools.showToast("当前企业没有登录身份可以选择")
                    }
                }
            R.id.iv_login_password_secret -> {
                // The checked state selects the visible-password variation. The caret is then put
                // back at the end of the text.
                if (!iv_login_password_secret.isChecked()) et_login_password.setInputType(
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ) else et_login_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                et_login_password.setSelection(et_login_password.text.toString().length)
            }
            R.id.btn_login_enter -> clickLoginBtn()
            R.id.tv_login_forgetpwd -> {
                if (TextUtils.equals(currentType, "enterprise")) {
                    sCLoginWebActivity = resources.getString(R.string.forget_pwd_enterprise_standard)
                } else if (TextUtils.equals(currentType, "personal")) {
                    sCLoginWebActivity = resources.getString(R.string.forget_pwd_personal_standard)
                }
                mPresenter.loginPageOtherRouter(
                    "enterprise",
                    "forgetPwd", sCLoginWebActivity, activity
                )
            }
            R.id.tv_login_register -> {
                if (TextUtils.equals(sceneType, "04") && isRoleRealName) { //实名下转到注册先设置成失败的状态
                    currentEditTextUnFocusSuccessed = null
                    clearUnFocusSuccessState()
                    clearUnFocusSelectedRoleState()
                }
                if (TextUtils.equals(currentType, "enterprise")) {
                    sCLoginWebActivity = resources.getString(R.string.register_company_sclogin)
                } else if (TextUtils.equals(currentType, "personal")) {
                    sCLoginWebActivity = resources.getString(R.string.register_person_sclogin)
                }
                mPresenter.loginPageOtherRouter(
                    "enterprise",
                    "register", sCLoginWebActivity, activity
                )
            }
            // Sending an sms code needs the same checks as login: a chosen role, scene not "03",
            // an 11-digit role mobile, and an image code whenever that row is shown.
            R.id.btn_smsconfirm_sms -> {
                if (this.currentSelectedRole == null) {
                    ToastTools.showToast(R.string.hint_selecter_role)
                    return
                }
                if (unFocusJudgeLoginStop(this.currentSelectedRole!!.mobile)) return
                if (isImgcodeShowed && TextUtils.isEmpty(et_smsconfirm_img.text.toString())) {
                    ToastTools.showToast(getString(R.string.please_img_verify_code))
                    return
                }
                et_smsconfirm_sms.hint = getString(R.string.hint_enter_sms_confirm_sclogin)
                // useLateSms is true until a countdown starts. It goes false after
                // iShowCountDown(true) and back to true when another role is chosen.
                val requestBean = SCLoginSmsCodeRequestBean(
                    et_login_user.text.toString(),  //手机号
                    et_login_password.text.toString(),  //密码
                    useLateSms,  //是否是有效时间内地发送
                    et_login_nsrsbh.text.toString(),  //纳税人识别号
                    this.currentSelectedRole!!.bsrType,
                    this.currentSelectedRole!!.bdgxId,
                    isAutoInputedRole,  //是否为自动填充
                    null,
                    if (isImgcodeShowed) et_smsconfirm_img.text.toString() else null
                )
                mPresenter.requestLoginCode(
                    "enterprise", sceneType, "sms",
                    isCompanyMuti, requestBean
                )
            }
            // Asks the presenter for a new image code. The result arrives in
            // getImageCaptchCodeSuccess.
            R.id.fl_captcha_img -> iShowImageCode()
        }
    }

    /**
     * 点击了登录按钮
     */
    private fun clickLoginBtn() {
        // A missing role or a failed stop check ends here, before any scene logic runs.
        if (this.currentSelectedRole == null) {
            ToastTools.showToast(R.string.hint_selecter_role)
            return
        }
        if (unFocusJudgeLoginStop(this.currentSelectedRole!!.mobile)) return
        if (isImgcodeShowed && TextUtils.isEmpty(et_smsconfirm_img.text.toString())) {
            ToastTools.showToast(getString(R.string.please_img_verify_code))
            return
        }
        // Scenes "05" and "08" log in as registered and "04" as not registered. Any other scene
        // matches no branch and nothing is sent.
        var isRegisted = true
        var solutionId = ""
        //是否是无注册登录
        when (sceneType) {
            "05", "08" -> {
                isRegisted = true
                // A null verify type means the presenter reported none, so a verify solution id is
                // sent at once.
                when (selectedVerifyTpye) {
                    null -> requestLogin("appCompanyVerify", isRegisted)
                    "sms" -> {
                        // Chosen before the empty-code check and captured by the lambda.
                        // Multi-company overrides the scene; otherwise, for example, scene "08"
                        // gives "appCompanyFakeReset". An unexpected scene gives "".
                        solutionId = if (isCompanyMuti) "appMulTempCompanyLogin" else when (sceneType) {
                            "05" -> "appCompanyLogin"
                            "08" -> "appCompanyFakeReset"
                            else -> ""
                        }
                        if (TextUtils.isEmpty(et_smsconfirm_sms.text.toString())) {
                            ToastTools.showToast("请输入短信验证码")
                            return
                        }
                        // The login request is sent only from the trailing lambda handed to xyqd,
                        // along with the tgc, the role's bsrType and bdgxId, and a loading toggle.
                        xyqd(agreementUtil,  //protocolUtil
                            mContext!!,  //context
                            mPresenter.ssoLoginTgc,  //tgc
                            this.currentSelectedRole?.bsrType,  //bsrType
                            this.currentSelectedRole?.bdgxId,  //bdgxId
                            "02",  //协议签署场景类型
                            { login: Boolean -> iShowLoading(login) }
                        ) { requestLogin(solutionId, isRegisted) }
                    }
                    "face" -> xyqd(
                        agreementUtil,  //protocolUtil
                        mContext!!,  //context
                        mPresenter.ssoLoginTgc,  //tgc
                        this.currentSelectedRole?.bsrType,  //bsrType
                        this.currentSelectedRole?.bdgxId,  //bdgxId
                        "02",  //协议签署场景类型
                        { login: Boolean -> iShowLoading(login) }
                    ) { face() }
                }
            }
            "04" -> {
                // The not-registered path mirrors the one above, but sms submits through
                // unRegisterLoginSmsSubmit, and null verification uses the fake-verify solution
                // id.
                isRegisted = false
                when (selectedVerifyTpye) {
                    "sms" -> {
                        if (TextUtils.isEmpty(et_smsconfirm_sms.text.toString())) {
                            ToastTools.showToast("请输入短信验证码")
                            return
                        }
                        xyqd(agreementUtil,  //protocolUtil
                            mContext!!,  //context
                            mPresenter.ssoLoginTgc,  //tgc
                            this.currentSelectedRole?.bsrType,  //bsrType
                            this.currentSelectedRole?.bdgxId,  //bdgxId
                            "02",  //协议签署场景类型
                            { login: Boolean -> iShowLoading(login) }
                        ) { unRegisterLoginSmsSubmit(isRegisted) }
                    }
                    "face" -> xyqd(
                        agreementUtil,  //protocolUtil
                        mContext!!,  //context
                        mPresenter.ssoLoginTgc,  //tgc
                        this.currentSelectedRole?.bsrType,  //bsrType
                        this.currentSelectedRole?.bdgxId,  //bdgxId
                        "02",  //协议签署场景类型
                        { login: Boolean -> iShowLoading(login) }) {
                        face()
                    }

                    null -> requestLogin("appCompanyFakeVerify", isRegisted)
                }
            }
        }
    }

    // Turns loading on, then fetches the available face verification types for "enterprise" with
    // the current tgc. Both outcomes turn loading off. On failure the error is shown as a toast.
    fun face() {
        iShowLoading(true)
        RequestFaceType("", "enterprise", mPresenter.ssoLoginTgc)
            .setOnResponseListener(object : RequestBase.OnResponseListener {
                override fun onSuccess(tag: String?, result: Any?) {
                    iShowLoading(false)
                    showFaceSelectDialog(result as List<String>?)
                }

                override fun onFailure(tag: String?, errorInfo: Any?) {
                    iShowLoading(false)
                    iShowToast(errorInfo as String?)
                }
            }).startRequest()
    }

    // A null or empty type list shows nothing, and loading is already off. The prompt text depends
    // on whether the selected role counts as real-name. The confirm click is handled by
    // FaceSelectConfirmListener with this fragment and the dialog.
    private fun showFaceSelectDialog(typeList: List<String>?) {
        if (null != typeList && typeList.isNotEmpty()) {
            val faceSelectDialog = FaceSelectDialog()
            faceSelectDialog.setBtnConfirmText("前往验证")
            faceSelectDialog.btnCancelStr = "暂不实名"
            faceSelectDialog.setFaceType(typeList)
            faceSelectDialog.setOnPositiveButtonClick(FaceSelectConfirmListener(this, faceSelectDialog))
            if (isRoleRealName) {
                faceSelectDialog.setRemindInfo("请选择刷脸验证登录方式")
            } else {
                faceSelectDialog.setRemindInfo("请选择实名认证方式")
            }
            faceSelectDialog.show(childFragmentManager, javaClass.name)
        }
    }

    /**
     * 注册 刷脸提交
     */
    private fun registerLoginFaceSubmit(isRegisted: Boolean) {
        val solutionId =
            if (isCompanyMuti) "appMulTempCompanyScanLogin" else when (sceneType) {
                "05" -> "appCompanyScanLogin"
                "08" -> "appCompanyFakeScanReset"
                else -> ""
            }
        requestLogin(solutionId, isRegisted)
    }

    /**
     * 无注册 短信提交
     */
    private fun unRegisterLoginSmsSubmit(isRegisted: Boolean) {
        // The not-registered sms submit depends only on the multi-company flag.
        val solutionId =
            if (isCompanyMuti) "appMulTempFakeCompanyLogin" else "appCompanyFakeLogin"
        requestLogin(solutionId, isRegisted)
    }

    /**
     * 无注册 刷脸提交
     */
    private fun unRegisterLoginFaceSubmit(isRegisted: Boolean) {
        // The not-registered face submit also depends only on the multi-company flag.
        val solutionId =
            if (isCompanyMuti) "appMulTempFakeCompanyScanLogin" else "appCompanyFakeScanLogin"
        requestLogin(solutionId, isRegisted)
    }

    // Gathers every field whatever the path. The image code is null while its row is hidden. The
    // role's summary is set on the bean after construction, and all paths, including the biometric
    // and password-reset returns, end here.
    private fun requestLogin(solutionId: String, isRegisted: Boolean) {
        val requestBean = SCLoginRequestBean(
            et_login_nsrsbh.text.toString(),
            et_login_user.text.toString(),  //手机号
            et_login_password.text.toString(),  //密码
            et_smsconfirm_sms.text.toString(),  //短信验证码
            if (isImgcodeShowed) et_smsconfirm_img.text.toString() else null,  //图片验证码
            "app",
            solutionId,  //solutionId
            isAutoInputedRole,  //是否是自动输入的手机号和角色
            null,
            null,
            this.currentSelectedRole?.bsrType,
            this.currentSelectedRole?.bdgxId,
            isRoleRealName //是否实名
        )
        requestBean.summary = this.currentSelectedRole?.summary
        mPresenter.requestLogin("enterprise", sceneType, isRegisted, requestBean)
    }

    // Filled by each validation response and reused by the picker, by the full-screen role page
    // and by onOptionsSelect index lookups.
    private var roleList: ArrayList<SCLoginRoleBean>? = null

    /**
     * 纳税人识别号校验成功回调
     */
    override fun requestEditTextUnFocusSuccess(
        unFocusText: String,
        unFocusResponseBean: SCLoginUnFocusResponseBean,
        roleList: ArrayList<SCLoginRoleBean>,
        isBiometricVerifyRequest: Boolean
    ) {
        // Ignored while the fragment is not visible, so a late response cannot touch hidden views.
        if (!isVisible)
            return
        //保存校验成功的纳税人识别号
        currentEditTextUnFocusSuccessed = unFocusText
        this.roleList = roleList
        this.sceneType = unFocusResponseBean.flag
        // A null multiple flag counts as false.
        isCompanyMuti = unFocusResponseBean.multiple != null && unFocusResponseBean.multiple!!
        currentAutoInputedMobile = unFocusResponseBean.mobile
        //未办理税务登记
        if (uncheckinStopLogin()) return
        unFocusJudgePwdShowHide()
        et_login_role.tag = true
        //此次仅为请求角色列表
        if (isOnlyUpdateRoleList) {
            isOnlyUpdateRoleList = false
            return
        }
        if (isBiometricVerifyRequest) {
            //指纹快速登录角色选择
            currentSelectedRole = roleList.firstOrNull { it.summary == lastLoginSuccessInfo!!.summary }
            if (currentSelectedRole != null)
                et_login_role.setText(SCLoginRoleUtil.getNameAndMobileAndrRole(currentSelectedRole!!))
            return
        }
        //键盘滞空
        SecurityKeyBoardUtil.onPause(windowFocusChange)
        showRoleSelectPage(roleList)
    }

    // Scenes "05" and "08" use a password, and any other scene hides and clears it.
    private fun unFocusJudgePwdShowHide() {
        when (sceneType) {
            "05", "08" -> showHidePwd(true)
            else -> showHidePwd(false)
        }
    }

    private var isCompanyMuti = false

    /**
     * 检验是否停止登录-未办理税务登记
     *
     * @return true-停止登录，false-不停止登录
     */
    private fun uncheckinStopLogin(): Boolean {
        // Scene "03" always shows the registration notice and blocks.
        if (sceneType == "03") {
            TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
                .setConfrimText("确定")
                .setContent("您尚未办理税务登记，请先前往电子税务局进行登记信息确认，再登录办理涉税业务。")
                .show()
            return true
        }
        return false
    }

    /**
     * 检验是否停止登录-手机号不合规
     *
     * @return true-停止登录，false-不停止登录
     */
    private fun roleMobileStopLogin(roleMobile: String?): Boolean {
        // A null mobile, or one whose length is not 11, blocks. For example, a 10-digit number
        // shows the notice.
        if (null == roleMobile || roleMobile.length != 11) {
            TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
                .setConfrimText("确定")
                .setContent("尊敬的纳税人您好，您的手机号码不合规，请联系主管税务机关修改。")
                .show()
            return true
        }
        return false
    }

    /**
     * 检验是否停止登录-需前往四川电子税务局网厅办理
     *
     * @return true-停止登录，false-不停止登录
     */
    private fun swwbyStopLogin(selectedRole: SCLoginRoleBean): Boolean {
        // A role whose byhBz is "4" is blocked with a notice.
        if (TextUtils.equals(selectedRole.byhBz, "4")) {
            TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
                .setConfrimText("确定")
                .setContent("您好，请前往四川电子税务局网厅办理该主体相关业务。")
                .show()
            return true
        }
        return false
    }

    /**
     * 检验是否停止登录
     *
     * @return true-停止登录，false-不停止登录
     */
    private fun unFocusJudgeLoginStop(roleMobile: String?): Boolean {
        // The scene check runs before the mobile check, so scene "03" never reaches the mobile
        // notice.
        if (uncheckinStopLogin()) return true
        if (roleMobileStopLogin(roleMobile)) return true
        return false
    }

    private var pickerView: OptionsPickerView<String>? = null
    // Any rolePageType other than "full" uses the in-page picker.
    private fun showRoleSelectPage(roleList: ArrayList<SCLoginRoleBean>) {
        when (rolePageType) {
            "half" -> showRolePicker(roleList)
            "full" -> openSelectRoleActivity()
            else -> showRolePicker(roleList)
        }
    }


    // Only scenes "04", "05" and "08" take the real-name flag from the role, and only when smrzBz
    // is non-null. The stop checks come before any state changes, so a rejected role leaves the
    // previous selection in place.
    fun selectedRole(selectedRole: SCLoginRoleBean) {
        if (TextUtils.equals(
                sceneType,
                "04"
            ) || TextUtils.equals(sceneType, "05") || TextUtils.equals(
                sceneType,
                "08"
            )
        )
            if (selectedRole.smrzBz != null) {
                isRoleRealName = selectedRole.smrzBz!!
            }
        //需前往四川电子税务局网厅办理，停止登录
        if (swwbyStopLogin(selectedRole)) return
        if (unFocusJudgeLoginStop(selectedRole.mobile)) return
        useLateSms = true
        currentSelectedRole = selectedRole
        isAutoInputedRole = true
        // Both verify types are cleared, so updateRoleContent passes null and hides the verify row
        // until iVerifyType reports a type.
        initVerifyTpye = null
        selectedVerifyTpye = null
        updateRoleContent(true)
        //指纹登录
        startBiometricVerify(currentEditTextUnFocusSuccessed, selectedRole.summary, 1)
    }

    /**
     * 短信消息是否在有效时间内发出的
     */
    private var useLateSms = true

    // Starting a countdown marks later sms requests as not reusing a recent code. Calls arriving
    // while the fragment is hidden are dropped.
    override fun iShowCountDown(isShow: Boolean) {
        if (!isVisible)
            return
        if (isShow) {
            useLateSms = false
            if (null != meditorSmsCountDown) {
                meditorSmsCountDown!!.startCountDown()
            }
        } else {
            if (null != meditorSmsCountDown) {
                meditorSmsCountDown!!.finishCountDown()
            }
        }
    }

    override fun iShowImageCode() {
        mPresenter.requestLoginCode(
            "enterprise",
            sceneType,
            "image",
            isCompanyMuti,
            null
        )
    }

    // Opens the image code row before loading, and shows an error drawable if the image fails to
    // load.
    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible)
            return
        showHideImgcodeAnim(true)
        Glide.with(this).load(imageUrl).error(R.drawable.code_image_error).into(requireView().findViewById(R.id.iv_captcha_img))
    }

    // Kept in initVerifyTpye so that showing the role again can reapply the type.
    override fun iVerifyType(isInBlackList: Boolean, verifyTpye: String?) {
        initVerifyTpye = verifyTpye
        updateVerifyType(verifyTpye)
    }

    override fun verifyBiometricLoginSuccess() {
        mPresenter.checkVerifyState("enterprise", true)
    }

    override fun verifyBiometricLoginFail() {
        nsrsbhRequestFocus()
    }

    // After the message is shown, the enterprise fingerprint switch is turned off.
    override fun biometricSwitchStateInvalid(msg: String?) {
        TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
            .setConfrimText("我知道了")
            .setContent(msg)
            .show()
        ScBiometricUtil.setFingerprintSwitchStatus(false, "enterprise")
    }

    // Saves the validated id, the shown role text and the role summary. setLastLoginInfo and
    // lazyLoad read this record on the next start, then the host activity is closed with the
    // success code.
    override fun iLoginSuccess() {
        val newLoginSuccess = LastLoginSuccessInfoForCompany()
        newLoginSuccess.shxydm = currentEditTextUnFocusSuccessed
        newLoginSuccess.displayRole = et_login_role.text.toString()
        newLoginSuccess.summary = currentSelectedRole?.summary
        ScLoginUtil.saveLastLoginSuccessInfoForCompany(newLoginSuccess)
        activity?.let {
            // ACTIVITY_RESULT_CODE_LOGIN_SUCCESS is the result code handed back to the host activity.
            it.setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
            it.finish()
        }
    }

    /**
     * 指纹登录标识，用于快速登录，点击指纹后，直接登录
     */
    private var isBiometricLogin = false

    // A blacklisted account must pass face verification first. companyLoginFaceSubmit then sees
    // isBiometricLogin and finishes with the fingerprint login.
    override fun biometricLoginVerifyState(isInBlackList: Boolean) {
        isBiometricLogin = true
        isAutoInputedRole = true
        if (isInBlackList) {
            face()
            return
        }
        requestBiometricLogin()
    }

    /**
     * 指纹登录请求
     */
    private fun requestBiometricLogin() {
        requestLogin(
            if (isCompanyMuti) "appMulTempCompanyFPLogin" else "appCompanyFPLogin",
            true
        )
    }

    // "sms" and "face" each show one fixed option with its click removed. "sms_and_face" shows
    // both with face preselected and lets clicks switch. Null or any other value hides the verify
    // row and the sms code row.
    private fun updateVerifyType(verifyTpye: String?) {
        when (verifyTpye) {
            "sms" -> {
                requireView().findViewById<View>(R.id.ll_verify_type).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_verify_sms).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_verify_face).visibility = View.GONE
                setVerifyTypeSmsSelected()
                requireView().findViewById<View>(R.id.ll_verify_sms).setOnClickListener(null)
            }
            "face" -> {
                requireView().findViewById<View>(R.id.ll_verify_type).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_verify_sms).visibility = View.GONE
                requireView().findViewById<View>(R.id.ll_verify_face).visibility = View.VISIBLE
                setVerifyTypeFaceSelected()
                requireView().findViewById<View>(R.id.ll_verify_face).setOnClickListener(null)
            }
            "sms_and_face" -> {
                requireView().findViewById<View>(R.id.ll_verify_type).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_verify_sms).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_verify_face).visibility = View.VISIBLE
                setVerifyTypeFaceSelected()
                requireView().findViewById<View>(R.id.ll_verify_sms)
                    .setOnClickListener { setVerifyTypeSmsSelected() }
                requireView().findViewById<View>(R.id.ll_verify_face)
                    .setOnClickListener { setVerifyTypeFaceSelected() }
            }
            else -> {
                requireView().findViewById<View>(R.id.ll_verify_type).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_login_code_sms).visibility = View.GONE
            }
        }
    }

    // Records "sms" and shows the sms code row. clickLoginBtn then requires that code.
    private fun setVerifyTypeSmsSelected() {
        selectedVerifyTpye = "sms"
        requireView().findViewById<ImageView>(R.id.iv_verify_sms_icon).setImageResource(
            R.drawable.verify_sms_selected
        )
        requireView().findViewById<TextView>(R.id.tv_verify_sms_text)
            .setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().findViewById<ImageView>(R.id.iv_verify_face_icon).setImageResource(
            R.drawable.verify_face_unselected
        )
        requireView().findViewById<TextView>(R.id.tv_verify_face_text)
            .setTextColor(resources.getColor(R.color.text_gray_sclogin))
        requireView().findViewById<View>(R.id.view_login_code_sms).visibility = View.VISIBLE
    }

    // Records "face" and hides the sms code row.
    private fun setVerifyTypeFaceSelected() {
        selectedVerifyTpye = "face"
        requireView().findViewById<ImageView>(R.id.iv_verify_sms_icon).setImageResource(
            R.drawable.verify_sms_unselected
        )
        requireView().findViewById<TextView>(R.id.tv_verify_sms_text)
            .setTextColor(resources.getColor(R.color.text_gray_sclogin))
        requireView().findViewById<ImageView>(R.id.iv_verify_face_icon).setImageResource(
            R.drawable.verify_face_selected
        )
        requireView().findViewById<TextView>(R.id.tv_verify_face_text)
            .setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().findViewById<View>(R.id.view_login_code_sms).visibility = View.GONE
    }

    // The request code brings the result back to activityResult, which logs in directly.
    override fun iOpenSetPwdAfterFakeLogin(
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        tgc: String
    ) {
        if (!isVisible)
            return
        GStandardRouterUtil.openRouterOnlineParamsForResult(
            requireContext(),
            title, onlineParamsKey,
            defaultUrl, true, tgc,
            SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_SET_PWD_AFTER_FAKE_LOGIN
        )
    }

    // Uses its own request code, so activityResult can tell a reset apart from the set-password
    // result.
    override fun iOpenResetPwd(
        title: String, onlineParamsKey: String, defaultUrl: String,
        tgc: String
    ) {
        if (!isVisible)
            return
        GStandardRouterUtil.openRouterOnlineParamsForResult(
            requireContext(),
            title, onlineParamsKey,
            defaultUrl, true, tgc,
            SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_RESETPWD
        )
    }

    /**
     * 设置密码/重置密码，返回时，不回到登录页再点击登录按钮，而是直接请求登录
     */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isVisible)
            return
        // These two codes match the requests in iOpenSetPwdAfterFakeLogin and iOpenResetPwd.
        // Returning from either logs in directly with the registered flag.
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_SET_PWD_AFTER_FAKE_LOGIN) requestLogin("appCompanyAutoLogin", true)
        else if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_RESETPWD) requestLogin(
            "appCompanyResetLogin", true
        ) else if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_WEB_COMPANY_REALNAME) { //角色选择后，先请求纳税人校验，在选择角色，执行账号登录操作
            // Re-validates the current id only to refresh the role list.
            // requestEditTextUnFocusSuccess clears the flag and returns before showing a picker.
            isOnlyUpdateRoleList = true
            mPresenter.requestEditTextUnFocus(
                currentType,
                et_login_nsrsbh.text.toString(),
                false
            )
        } else if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_SELECTED_TAXER && resultCode == SCLoginConstantValue.ACTIVITY_RESULT_CODE_SELECTED_TAXER) {
            // Does nothing without extras. isDcl is true for every scene except "04". The request
            // bean is rebuilt from the JSON string stored under
            // SelectTaxerActivity.LOGIN_REQUEST_DATA.
            data?.extras?.let {
                val isDcl: Boolean = sceneType != "04"
                val requestBean: SCLoginRequestBean = JsonUtil.getClazzByGson(it.getString(SelectTaxerActivity.LOGIN_REQUEST_DATA), SCLoginRequestBean::class.java)
                iShowLoading(true)
                mPresenter.selectedCompanyTaxer("enterprise", sceneType, isDcl, requestBean)
            }
        } else if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_FX_CERT) {
            // The certificate result is handed to FXCertUtil. Only its success callback continues,
            // into the face submit.
            FXCertUtil(activity!!, mPresenter.ssoLoginTgc).setCertListener(object : FXCertUtil.CertListener {
                override fun certSuccess() {
                    companyLoginFaceSubmit()
                }
            }).onActivityResultFromCertH5(requestCode, resultCode, data)
        }
    }

    /**
     * 是否只有更新选择角色列表，待选择角色选择完毕后，执行账号密码登录
     */
    private var isOnlyUpdateRoleList = false

    /**
     * 使用数据选择控件，显示角色列表
     */
    private fun showRolePicker(roleList: ArrayList<SCLoginRoleBean>) {
        // An empty list shows nothing. At most MAX_PICKER_ROLE_NUM names are listed, with a "more"
        // entry added when there are extra roles. For example, 13 roles give 10 names plus "more",
        // which is 11 items, and exactly 10 roles give 10 items.
        if (roleList.size == 0) return
        rolePickerDatas.clear()
        for (i in roleList.indices) {
            if (i < MAX_PICKER_ROLE_NUM) rolePickerDatas.add(SCLoginRoleUtil.getNameAndrRoleAndMobileTail(roleList[i]))
        }
        if (roleList.size > MAX_PICKER_ROLE_NUM) rolePickerDatas.add(resources.getString(R.string.pickerview_more_standard))
        pickerView = OptionsPickerView(activity)
        //选项1
        pickerView!!.setPicker(rolePickerDatas as ArrayList<String>, 16)
        //循环与否
        pickerView!!.setCyclic(false)
        //是否可以取消
        pickerView!!.setCancelable(true)
        pickerView!!.setOnoptionsSelectListener(this)
        //设置默认选中的项目
        pickerView!!.setSelectOptions(0)
        pickerView!!.show()
    }

    private var rolePickerDatas: MutableList<String> = ArrayList()
    private val MAX_PICKER_ROLE_NUM = 10

    // With more than 10 roles, the last index is the "more" entry. With 13 roles, index 10 opens
    // the full page and indexes 0 to 9 select roles directly. Returning true in every case.
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        if (this.roleList == null) return true
        if (options1 == rolePickerDatas.size - 1 && roleList!!.size > MAX_PICKER_ROLE_NUM) {
            openSelectRoleActivity()
        } else {
            selectedRole(roleList!![options1])
        }
        return true
    }

    private fun openSelectRoleActivity() {
        if (this.roleList == null) return
        val intent = Intent(activity, SelectRoleSCLoginActivity::class.java)
        val bundle = Bundle()
        // The whole role list is passed, not only the entries beyond the picker limit.
        bundle.putSerializable("KEY_SELECT_ROLE_LIST", this.roleList)
        intent.putExtras(bundle)
        // Started from the host activity with this request code, so the result goes to the
        // activity, not to this fragment.
        activity!!.startActivityForResult(intent, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_LOGIN_COMPANY_SELECTROLEPAGE)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown only at fragment destruction, not on view destruction.
        meditorSmsCountDown?.onDestroyed()
    }

    // Used only when updateMeditorSmsEditText next builds a countdown. A value reported later does
    // not change a countdown that is already running.
    private var smsCountDown = 180

    override fun onSmsCountDown(s: Int) {
        smsCountDown = s
    }

    // Replaces the sms field hint with the presenter's text. The send-code click resets it to the
    // default hint.
    override fun iShowSmgHint(smsHint: String?) {
        et_smsconfirm_sms.hint = smsHint
    }

    override fun iClearAllInput() {}

    /**
     * 刷脸后提交登录
     */

    fun companyLoginFaceSubmit() {
        if (isBiometricLogin)
            requestBiometricLogin()
        else when (sceneType) {
            "05", "08" -> registerLoginFaceSubmit(
                true
            )
            "04" -> unRegisterLoginFaceSubmit(false)
        }
    }

    companion object {
        
        /**
         * The keys written here are the ones onViewCreated reads back.
         */
        fun newInstance(loginCodeType: String, rolePageType: String): SCLoginCompanyFragment {
            val fragment = SCLoginCompanyFragment()
            val bundle = Bundle()
            bundle.putString("loginCodeType", loginCodeType)
            bundle.putString("rolePageType", rolePageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // A successful face check through this callback ends in the same submit as the certificate
    // path.
    override fun iWeChatFaceSuccess() {
        companyLoginFaceSubmit()
    }
}
