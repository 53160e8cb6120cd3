/*
 * Runs the enterprise login form. It reads the code mode, role-page mode and view config from the
 * arguments, builds the form, and passes each network step to the presenter, which replies through
 * the IViewStandardLogin callbacks. When the taxpayer ID field loses focus holding more than 14
 * characters, a role list is requested and shown as a picker or a separate activity; the chosen
 * role fills the role and user fields and slides the role row into view. Two MeditorView helpers
 * watch the inputs to enable the login and SMS buttons. The image captcha loads once, after the
 * page is initialised and visible, whichever comes last.
 */
package cn.com.talvonia.gstandard.fragment.login.imps.company

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.LoginStandardActivity
import cn.com.talvonia.gstandard.activity.role.imps.SelectRoleActivity
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.StandardConstantValue
import cn.com.talvonia.gstandard.common.user.RoleUtil
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.PresenterStandardLoginImps

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.bumptech.glide.Glide
import com.talvonia.bundle.account.plugin.EncryptPreference

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import kotlinx.android.synthetic.main.fragment_login_company_standard.*

class StandardCompanyLoginFragment : GStandardBaseFragment(), IViewStandardLogin,
    MeditorView.OnCheckViewListener, OptionsPickerView.OnOptionsSelectListener {

    // Private and never reassigned in this class, so setlastlogininfo always takes its enterprise
    // branch.
    private var currentType: String = "enterprise" //默认为enterprise即企业号登录
    private var meditorCountDown: MeditorCountDown? = null

    // These three flags gate the one-time image captcha load: whichever of setUserVisibleHint and
    // onPageInited runs last starts it, and isImageCodeInited blocks a second automatic load.
    var isVisibleToUser = false
    var isPageInited = false
    var isImageCodeInited = false


    // Built lazily on first use, reading `activity` at that moment, so the first access must
    // happen while the fragment is attached.
    private val mPresenter: IPresenterStandardLogin by lazy { PresenterStandardLoginImps(this, activity) }

    // The request behind roleList; its nsrsbh becomes currentNsrsbhSelectedRole once a role is
    // accepted.
    private var loginRoleListRequestBean: LoginRoleListRequestBean? = null
    private var roleList: ArrayList<StandardRoleBean>? = null

    // A value other than the three named modes matches no branch in initLoginCodeType,
    // initEditText or onClick, so no code row is toggled, no code field is watched and the login
    // button starts no login.
    private var loginCodeType = "sms" //企业登录验证码显示类型 sms/image/smsAndImage
    // Only "full" opens SelectRoleActivity; "half" and any other value use the bottom picker.
    private var rolePageType = "half"    //角色选择页面展示形式 half/full

    var onFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null
    private var pickerView: OptionsPickerView<String>? = null
    // The taxpayer ID for which a role was last accepted; the text watcher compares the field with
    // it to hide or reshow the role row, and the blur listener skips a new role request while they
    // match.
    private var currentNsrsbhSelectedRole: String = ""
    // True while et_login_user holds text filled from a role; it is sent as isSensitive or
    // isAutoInput, and the field is cleared when the user focuses or taps it.
    private var isAutoInputed: Boolean = false
    private var currentSelectedRole: StandardRoleBean? = null
    // Remembers whether the role row is shown, so the slide animation runs only on a real change.
    private var isRoleShowed: Boolean = false
    // Picker labels whose indexes match roleList for the first MAX_PICKER_ROLE_NUM roles, plus an
    // optional trailing "more" entry.
    private var rolePickerDatas: MutableList<String> = ArrayList()
    // With 12 roles the picker gets 10 role labels plus one "more" entry, 11 in all.
    private val MAX_PICKER_ROLE_NUM: Int = 10

    private var companyLoginViewConfig: CompanyLoginViewConfig? = null
    // Assigned at the start of initViews; the login methods pass it to the presenter, so they must
    // not run before onViewCreated.
    private lateinit var agreementUtil2: GstandardAgreementUtil2

    companion object {

        /**
         * The config travels as a Serializable and is read back with a safe cast in onViewCreated.
         */
        fun newInstance(loginCodeType: String?, rolePageType: String?, companyLoginViewConfig: CompanyLoginViewConfig): StandardCompanyLoginFragment {
            val fragment = StandardCompanyLoginFragment()
            val bundle = Bundle()
            //企业登录方案参数
            bundle.putString("loginCodeType", loginCodeType)
            bundle.putString("rolePageType", rolePageType)
            bundle.putSerializable("companyLoginViewConfig", companyLoginViewConfig)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_company_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before initViews so the code mode and config are in place when the
        // views are set up; a missing key keeps the default "sms", "half" or null.
        arguments?.let {
            if (it.containsKey("loginCodeType")) {
                loginCodeType = it.getString("loginCodeType")
            }
            if (it.containsKey("rolePageType")) {
                rolePageType = it.getString("rolePageType")
            }
            if (it.containsKey("companyLoginViewConfig")) {
                companyLoginViewConfig = it.getSerializable("companyLoginViewConfig") as? CompanyLoginViewConfig
            }
        }
        initViews()
    }

    private fun initViews() {
        // Created first because the login methods hand it to the presenter.
        agreementUtil2 = GstandardAgreementUtil2(this)
        initCompanyViewConfig()

        // The saved taxpayer ID is restored before the watchers are attached, so restoring it
        // cannot start a role request or toggle the role row.
        setlastlogininfo()
        initEditText()
        initEditTextCustomListener()
        et_login_role.setOnClickListener(this)
        iv_login_password_secret.setOnClickListener(this)
        fl_captcha_img.setOnClickListener(this)
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_login_enter.setOnClickListener(this)

        initLoginCodeType()

        // Runs last, so the captcha gate sees isPageInited only after every view and listener is
        // wired.
        onPageInited()

        // Registered with SecurityKeyBoardUtil on the password field and released in onPause and
        // onDestroyView.
        onFocusChange = SecurityKeyBoardUtil.WindowFocusChange(et_login_password)
    }

    // Each config mapping becomes a TextView tagged with its routerType; a click switches on the
    // tag. "register" and "forgetPwd" log an analytics event and pass a title string, and any
    // other tag passes an empty title. With no config the layout's own bottom row stays.
    private fun initCompanyViewConfig() {
        companyLoginViewConfig?.let {
            if (!TextUtils.isEmpty(it.pwdHint)) {
                et_login_password.hint = it.pwdHint
            }

            // Clears whatever the layout placed in the container, so only configured links appear.
            ll_login_bottom_view_container.removeAllViews()
            it.mapper.forEachIndexed { index, mapping ->
                val textView = TextView(activity)
                textView.text = mapping.text
                textView.tag = mapping.routerType
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.tag as String) {
                            "register" ->{
                                // `activity!!` requires the fragment to be attached when the link
                                // is tapped.
                                SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_login_openRegister")
                                mPresenter.loginPageOtherRouter(
                                    "enterprise",
                                    "register",
                                    getString(R.string.register_enterprise_standard),
                                    activity)
                            }
                            "forgetPwd" ->{
                                SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_login_openForgetPwd")
                                mPresenter.loginPageOtherRouter(
                                    "enterprise",
                                    "forgetPwd",
                                    getString(R.string.forget_pwd_enterprise_standard),
                                    activity)
                            }
                            else ->
                                mPresenter.loginPageOtherRouter("enterprise", v.tag as String, "", activity)
                        }
                    }
                })
                ll_login_bottom_view_container.addView(textView)

                //加上分割线
                if (index != it.mapper.size - 1) {
                    val view = View(activity)
                    val params = LinearLayout.LayoutParams(1, DensityUtil.dp2px(20f))
                    params.leftMargin = DensityUtil.dp2px(10f)
                    params.rightMargin = DensityUtil.dp2px(10f)
                    view.layoutParams = params
                    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.title_gray_content))
                    ll_login_bottom_view_container.addView(view)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SecurityKeyBoardUtil.onDestroy(onFocusChange)
    }

    override fun onPause() {
        super.onPause()
        SecurityKeyBoardUtil.onPause(onFocusChange)
    }

    // May run before onViewCreated; isPageInited is then false, and the load waits for
    // onPageInited.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        when (loginCodeType) {
            "image", "smsAndImage" -> {
                //若不是第一次加载 且 是当前页面 且 页面已经初始化完成  加载图形验证码
                if (!isImageCodeInited && isVisibleToUser && isPageInited) {
                    isImageCodeInited = true
                    initImageCode()
                }
            }
        }
    }

    // The mirror of setUserVisibleHint: if the visible hint came first, as on the current tab, the
    // captcha loads here; otherwise it loads when the hint arrives.
    fun onPageInited() {
        isPageInited = true
        when (loginCodeType) {
            "image", "smsAndImage" -> {
                //若不是第一次加载 且 是当前页面 且 页面已经初始化完成  加载图形验证码
                if (!isImageCodeInited && isVisibleToUser && isPageInited) {
                    isImageCodeInited = true
                    initImageCode()
                }
            }
        }
    }

    // The image URL comes back through getImageCaptchCodeSuccess.
    fun initImageCode() {
        mPresenter.requestLoginCode("enterprise", "image", null)
    }

    /**
     * 设置验证码类型显示
     */
    private fun initLoginCodeType() {
        when (loginCodeType) {
            "sms" -> {    //只有短信验证码
                view_login_code_sms.visibility = View.VISIBLE
                view_login_code_img.visibility = View.GONE
            }
            "image" -> { //只有图片验证码
                view_login_code_sms.visibility = View.GONE
                view_login_code_img.visibility = View.VISIBLE
            }
            "smsAndImage" -> { //短信验证码和图片验证码
                view_login_code_sms.visibility = View.VISIBLE
                view_login_code_img.visibility = View.VISIBLE
            }
        }
    }


    // Reads the encrypted JSON stored under "login_data_new". If it parses, the password is
    // cleared, and a non-empty nsrsbh is put back and focused. If nothing is stored, password,
    // user and ID are all cleared. If parsing yields null, the fields are left as they are.
    private fun setlastlogininfo() {
        when (currentType) {
            "enterprise" -> {
                val json = EncryptPreference.getEncryptString("login_data_new")
                if (StringUtil.isNotEmpty(json)) {
                    val loginResponseBeanNew = JsonUtil.getClazzByGson(json, LoginResponseBean::class.java) as LoginResponseBean?
                    loginResponseBeanNew?.let {
                        //清空密码
                        et_login_password.setText("")
                        if (TextUtils.isEmpty(it.nsrsbh).not()) {
                            et_login_nsrsbh.setText(it.nsrsbh)
                            //将焦点放到纳税人识别号
                            et_login_nsrsbh.requestFocus()
                        }
                    }
                } else {
                    //清空密码
                    et_login_password.setText("")
                    et_login_user.setText("")
                    et_login_nsrsbh.setText("")
                }
            }
        }
    }


    private fun initEditText() {
        // Checks the taxpayer ID, user, password and the code fields for the current mode through
        // onCheckView, and enables the login button through onEnable.
        val meditorView = MeditorView.obtain()
        meditorView.addView(et_login_nsrsbh)
        meditorView.addView(et_login_user)
        meditorView.addView(et_login_password)
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                btn_login_enter.isEnabled = enable
            }
        })

        // Finishes and drops any earlier countdown, so two timers never drive the SMS button at
        // once.
        meditorCountDown?.finishCountDown()
        meditorCountDown = null
        // Watches only ID, user and password, so the SMS button can be enabled before any code is
        // typed; 60 is passed with the button as its countdown value.
        meditorCountDown = MeditorCountDown.obtain()
        meditorCountDown?.let {
            it.addView(et_login_nsrsbh)
            it.addView(et_login_user)
            it.addView(et_login_password)
            it.setOnCheckViewListener(this)
            it.setCountDownView(btn_smsconfirm_sms, 60)
            it.setOnEnableListener(object : MeditorView.onEnableListener {
                override fun onEnable(enable: Boolean) {
                    // Skips the update if the synthetic lookup finds no button.
                    btn_smsconfirm_sms?.let {
                        btn_smsconfirm_sms.isEnabled = enable
                    }
                }
            })
            // The code fields join only meditorView, so a code is required only for the login
            // button.
            when (loginCodeType) {
                "sms" -> {    //只有短信验证码
                    meditorView.addView(et_smsconfirm_sms)
                }
                "image" -> { //只有图片验证码
                    meditorView.addView(et_smsconfirm_img)
                }
                "smsAndImage" -> { //短信验证码和图片验证码
                    meditorView.addView(et_smsconfirm_img)
                    meditorView.addView(et_smsconfirm_sms)
                }
            }
        }
    }


    private fun initEditTextCustomListener() {
        // Acts only on blur, and not while the host activity reports a tab check or the fragment
        // is hidden. A 15-character ID seen for the first time starts a request; refocusing and
        // leaving an ID whose role is already accepted does not.
        et_login_nsrsbh.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    return
                }
                // This cast means the fragment works only inside LoginStandardActivity.
                if ((activity as LoginStandardActivity).isCheckTabDoing || !isVisible) {
                    return
                }
                if ((view as EditText).text.length > 14 && !TextUtils.equals(currentNsrsbhSelectedRole, view.text.toString())) {
                    mPresenter.requestLoginRoleList(
                        "enterprise",
                        LoginRoleListRequestBean(view.text.toString())
                    )
                    //自动跳转时也需要关闭键盘 不然安卓手机会出现键盘遮盖
                    closeKeyBord(et_login_user, activity!!)
                    closeKeyBord(et_login_password, activity!!)
                    closeKeyBord(et_smsconfirm_sms, activity!!)
                }
            }
        }
        // Any text other than the accepted role's ID hides the role row. Typing the exact ID back,
        // say after deleting and retyping its last digit, refills the fields and shows the row
        // again. When no role was accepted and the field is empty, neither branch runs.
        et_login_nsrsbh.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.equals(currentNsrsbhSelectedRole, s.toString())) {
                    showHideRole(false)
                } else if (!TextUtils.isEmpty(currentNsrsbhSelectedRole)) {
                    isAutoInputed = true
                    showHideRole(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        // Focusing or tapping the user field removes a role-filled value, so the user types their
        // own.
        et_login_user.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    clearAutoInputedMobile()
                }
            }
        }
        et_login_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clearAutoInputedMobile()
            }
        })
    }

    // Only text filled from a role is cleared; typed text is kept.
    private fun clearAutoInputedMobile() {
        if (isAutoInputed) {
            et_login_user.setText("")
            isAutoInputed = false
        }
    }

    // Validation used by both MeditorView helpers: the ID needs more than 14 characters, user,
    // phone and password need any text, and each code field counts only when the mode includes it.
    // In "image" mode the SMS field is always invalid, but it is not watched in that mode. Unknown
    // ids are invalid.
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_nsrsbh    //以下都是判断输入数据是否合法 合法返回true
            -> if ((v as EditText).text.length > 14) return true
            R.id.et_login_user, R.id.et_login_phone, R.id.et_login_password -> if ((v as EditText).text.toString() != "")
                return true
            R.id.et_smsconfirm_sms -> if ((v as EditText).text.toString() != "" &&
                (loginCodeType == "sms" || loginCodeType == "smsAndImage")
            )
                return true
            R.id.et_smsconfirm_img -> if ((v as EditText).text.toString() != "" &&
                (loginCodeType == "image" || loginCodeType == "smsAndImage")
            )
                return true
            else -> return false
        }
        return false
    }

    /**
     * 打开键盘
     *
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        // Asks for the keyboard with SHOW_FORCED, toggles it, then moves focus to the field.
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        mEditText.requestFocus()

    }

    /**
     * 关闭键盘 输入法
     *
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        // Uses the field's window token, so any field in the same window hides the keyboard.
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }


    // When showing, fills the role field with RoleUtil's name and role text and the user field
    // with showInfo from currentSelectedRole; with no role selected only the animation runs.
    private fun showHideRole(isShow: Boolean) {
        if (isShow) {
            currentSelectedRole?.let {
                et_login_role.setText(RoleUtil.getNameAndRole(it))
                et_login_user.setText(it.showInfo)
            }
        }
        showHideRoleAnim(isShow)
    }

    private fun showHideRoleAnim(isShow: Boolean) {
        // Repeated show or hide calls return early, so the row never animates twice in a row.
        if (isShow && isRoleShowed) {
            return
        } else if (!isShow && !isRoleShowed) {
            return
        }
        isRoleShowed = isShow
        // The slide distance is the role row's measured height plus 10dp: a 120px row at density 3
        // gives 150px.
        val pxHeight = view_login_role.measuredHeight + DensityUtil.dp2px(10f)
        showHideAnim(isShow, pxHeight, view_login_role, view_login_mobile)
    }


    // Over 400ms, moves the foreground view's top margin from 0 to the distance when showing, or
    // back to 0 when hiding, while fading the background view in or out with the animation
    // fraction.
    private fun showHideAnim(isShow: Boolean, distance: Int, backgroundView: View, foregroundView: View) {
        //显示
        val animator: ValueAnimator = if (isShow) {
            ValueAnimator.ofInt(0, distance)
        } else {
            ValueAnimator.ofInt(distance, 0)
        }
        animator.duration = 400

        animator.addUpdateListener { animation ->
            val valueAnimator = animation as ValueAnimator
            val layoutParams = foregroundView.layoutParams
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The Int animated value is turned back into an Int through its string form and
            // written as the margin, then reassigned so the layout updates.
            params.topMargin = Integer.parseInt(valueAnimator.animatedValue.toString())
            foregroundView.layoutParams = params
            if (isShow) {
                backgroundView.alpha = valueAnimator.animatedFraction
            } else {
                backgroundView.alpha = 1 - valueAnimator.animatedFraction
            }
        }
        animator.start()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Reopens role selection only after a role list has arrived.
            R.id.et_login_role -> roleList?.let {
                showRoleSelectPage(it)
            }
            R.id.iv_login_password_secret// 密码可见处理
            -> {
                // Unchecked keeps the text masked and checked shows it; each tap re-sets the input
                // type, and the cursor is moved back to the end of the text.
                if (!iv_login_password_secret.isChecked) {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                //光标移到末尾
                et_login_password.setSelection(et_login_password.text.toString().length)
            }
            R.id.btn_login_enter// 登录处理
            -> when (loginCodeType) {
                "sms" -> {        //只有短信验证码
                    loginBySms()
                }
                "image" -> {      //只有图片验证码
                    loginByImage()
                }
                "smsAndImage" -> { //短信验证码和图片验证码
                    loginBySmsAndImage()
                }
            }

            R.id.btn_smsconfirm_sms    // 短信验证码
            -> {
                // The SMS request carries the current credentials and the selected role's bsrType
                // and bdgxId, with needAgreement false and the last two fields null.
                val mobile = et_login_user.text.toString()
                val password = et_login_password.text.toString()
                val needAgreement:Boolean? = false
                val nsrsbh = et_login_nsrsbh.text.toString()
                val bsrType: String? = currentSelectedRole?.bsrType
                val bdgxId: String? = currentSelectedRole?.bdgxId
                val isAutoInput: Boolean? = isAutoInputed
                val params = LoginSmsCodeRequestBean(mobile, password,needAgreement, nsrsbh, bsrType, bdgxId, isAutoInput, null, null)
                mPresenter.requestLoginCode("enterprise", "sms", params)
            }
            R.id.fl_captcha_img //点击验证码图片加载新验证码
            -> mPresenter.requestLoginCode("enterprise", "image", null)
        }
    }

    /**
     * 图形验证码和短信验证码
     */
    private fun loginBySmsAndImage() {
        // Sends every field, both codes included; the fixed channelId and solutionId mark an app
        // enterprise login. The request goes through the presenter's onXyqdEvent along with
        // agreementUtil2.
        val loginRequestBean = LoginRequestBean(
            nsrsbh = et_login_nsrsbh.text.toString(),
            username = et_login_user.text.toString(),
            password = et_login_password.text.toString(),
            smsCode = et_smsconfirm_sms.text.toString(),
            captcha = et_smsconfirm_img.text.toString(),
            channelId = "app",
            solutionId = "appCentralCompanyLogin",
            isSensitive = isAutoInputed,
            sign = null,
            sjhm = null,
            bsrType = currentSelectedRole?.bsrType,
            bdgxId = currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "enterprise", loginRequestBean)
    }

    /**
     * 图片验证码
     */
    private fun loginByImage() {
        // Same request as loginBySmsAndImage, but with smsCode null.
        val loginRequestBean = LoginRequestBean(
            nsrsbh = et_login_nsrsbh.text.toString(),
            username = et_login_user.text.toString(),
            password = et_login_password.text.toString(),
            smsCode = null,
            captcha = et_smsconfirm_img.text.toString(),
            channelId = "app",
            solutionId = "appCentralCompanyLogin",
            isSensitive = isAutoInputed,
            sign = null,
            sjhm = null,
            bsrType = currentSelectedRole?.bsrType,
            bdgxId = currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "enterprise", loginRequestBean)
    }

    /**
     * 短信验证码
     */
    private fun loginBySms() {
        // Same request as loginBySmsAndImage, but with captcha null.
        val loginRequestBean = LoginRequestBean(
            nsrsbh = et_login_nsrsbh.text.toString(),
            username = et_login_user.text.toString(),
            password = et_login_password.text.toString(),
            smsCode = et_smsconfirm_sms.text.toString(),
            captcha = null,
            channelId = "app",
            solutionId = "appCentralCompanyLogin",
            isSensitive = isAutoInputed,
            sign = null,
            sjhm = null,
            bsrType = currentSelectedRole?.bsrType,
            bdgxId = currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "enterprise", loginRequestBean)
    }


    override fun requestLoginRoleListSuccess(loginRoleListRequestBean: LoginRoleListRequestBean, roleList: ArrayList<StandardRoleBean>) {
        // A result that arrives while the fragment is hidden is dropped, and roleList is not
        // updated.
        if (!isVisible) {
            return
        }
        this.roleList = roleList
        this.loginRoleListRequestBean = loginRoleListRequestBean
        showRoleSelectPage(roleList)
    }

    private fun showRoleSelectPage(roleList: ArrayList<StandardRoleBean>) {
        // Picks how the list is shown, with "half" and unknown values both using the picker.
        when (rolePageType) {
            //半屏
            "half" -> {
                showRolePicker(roleList)
            }
            //全屏
            "full" -> {
                openSelectRoleActivity()
            }
            else -> {
                showRolePicker(roleList)
            }
        }
    }

    // If the presenter intercepts, nothing changes and false is returned. Otherwise the role's ID
    // is taken from the last role request, the role is stored, the fields are marked auto-filled
    // and the role row is shown.
    fun selectedRole(selectedRole: StandardRoleBean): Boolean {
        val isIntercept = mPresenter.isInterceptSelectedRole(context, selectedRole)
        if (isIntercept) {
            return false
        }

        loginRoleListRequestBean?.let {
            currentNsrsbhSelectedRole = it.nsrsbh
        }
        currentSelectedRole = selectedRole
        isAutoInputed = true
        showHideRole(true)
        return true
    }


    // Starts or finishes the SMS button countdown, and is ignored while the fragment is hidden.
    override fun iShowCountDown(isShow: Boolean) {
        if (!isVisible) {
            return
        }
        if (isShow) {
            if (meditorCountDown != null) {
                meditorCountDown!!.startCountDown()
            }
        } else {
            if (meditorCountDown != null) {
                meditorCountDown!!.finishCountDown()
            }
        }
    }

    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible) {
            return
        }
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(this)
            .load(imageUrl)
            .into(iv_captcha_img)
    }


    /**
     * 显示纳税人列表选择picker
     */
    private fun showRolePicker(roleList: ArrayList<StandardRoleBean>) {
        // Labels come from RoleUtil.getRoleAndMobile for up to MAX_PICKER_ROLE_NUM roles; longer
        // lists get a trailing "more" label.
        rolePickerDatas.clear()
        for (i in roleList.indices) {
            if (i < MAX_PICKER_ROLE_NUM) {
                rolePickerDatas.add(RoleUtil.getRoleAndMobile(roleList[i]))
            }
        }
        if (roleList.size > MAX_PICKER_ROLE_NUM) {
            val stringMore = resources.getString(R.string.pickerview_more_standard)
            rolePickerDatas.add(stringMore)
        }
        // A new picker is built on every call, with no wrap-around, cancelable and starting at
        // index 0.
        pickerView = OptionsPickerView(activity)
        pickerView?.let {
            it.setPicker(rolePickerDatas as ArrayList<String>, 16)
            it.setCyclic(false)
            it.setCancelable(true)
            it.setOnoptionsSelectListener(this)
            it.setSelectOptions(0)
            it.show()
        }
    }

    // With more than 10 roles, the last index is "more" and opens the full activity: with 12
    // roles, index 10 opens it and index 3 selects roleList[3]. A role that needs certification
    // but lacks it shows a toast and returns false; otherwise selectedRole's result is returned.
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        roleList?.let {
            if (options1 == rolePickerDatas.size - 1 && it.size > MAX_PICKER_ROLE_NUM) {
                openSelectRoleActivity()
            } else {
                if (RoleUtil.isNeedCert(it[options1]) && !RoleUtil.isCerted(it[options1])) {//如果需要认证 并且没有认证
                    ToastTools.showToast(R.string.role_uncert_tip)
                    return false
                } else {
                    return selectedRole(it[options1])
                }
            }
        }
        return true
    }


    // Sends the whole list, not just the first ten, under KEY_SELECT_ROLE_LIST, started from the
    // host activity with the default request code.
    private fun openSelectRoleActivity() {
        roleList?.let {
            val intent = Intent(activity, SelectRoleActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("KEY_SELECT_ROLE_LIST", it)
            intent.putExtras(bundle)
            (activity as Activity).startActivityForResult(intent, StandardConstantValue.ACTIVITY_REQUEST_CODE_DEFAULT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the countdown helper release its resources once the fragment is destroyed.
        meditorCountDown?.let {
            it.onDestroyed()
        }
    }

    override fun loginSuccessActivityResult() {
        // Passes the login result straight to the presenter.
        mPresenter.loginSuccessActivityResult()
    }
}
