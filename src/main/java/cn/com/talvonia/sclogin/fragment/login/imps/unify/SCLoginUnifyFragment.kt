/*
 * Drives a login screen where an account field (nsrsbh), phone, password, image-code and SMS-code
 * fields feed requests made through a presenter, and the presenter answers through the
 * IViewSCLogin callbacks implemented here. Two mediators watch the fields. One sets the login
 * button's enabled state and the other sets the SMS button's enabled state and countdown, and both
 * judge each field through onCheckView. Leaving the nsrsbh field with a long enough value asks the
 * presenter for roles, and the returned list is shown in a picker or a separate activity. Choosing
 * a role reveals the image-code row with an animation. The shared fields currentSelectedRole,
 * currentNsrsbhSelectedRole, isAutoInputed and isImageCodeShowed link these steps and are sent
 * with both the SMS and login requests.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.unify

import android.animation.ValueAnimator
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
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.role.imps.SelectRoleSCLoginActivity
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.common.user.SCLoginRoleUtil
import cn.com.talvonia.sclogin.fragment.login.base.SCLoginBaseInitFragment
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sclogin.fragment.login.define.IPresenterSCLogin
import cn.com.talvonia.sclogin.fragment.login.define.IViewSCLogin
import cn.com.talvonia.sclogin.fragment.login.imps.PresenterSCLoginImps

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.talvonia.bundle.account.plugin.EncryptPreference
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue

/**
 * Serves as the presenter's view, as the check listener for both mediators and as the select
 * listener for the role picker. Every field lookup goes through requireView(), so these methods
 * must run only while the fragment's view exists, since requireView() throws otherwise.
 */
class SCLoginUnifyFragment : SCLoginBaseInitFragment(), IViewSCLogin, MeditorView.OnCheckViewListener,
    OptionsPickerView.OnOptionsSelectListener {

    companion object {
        /**
         * Only rolePageType is stored in the arguments, under the same key that onViewCreated
         * reads back.
         */
        fun newInstance(loginCodeType: String, rolePageType: String): SCLoginUnifyFragment {
            val rtnFragment = SCLoginUnifyFragment()
            val args = Bundle()
            args.putString("rolePageType", rolePageType)
            rtnFragment.arguments = args
            return rtnFragment
        }
    }

    /**
     * Role chosen from the picker through selectedRole. Its bsrType and bdgxId go into the SMS and
     * login requests. The text watcher resets it to null whenever the nsrsbh text stops matching
     * currentNsrsbhSelectedRole.
     */
    private var currentSelectedRole: SCLoginRoleBean? = null
    /**
     * True when the phone is treated as filled in automatically after a role pick. Both requests
     * send it, and clearAutoInputedMobile empties the phone field and resets it when the user
     * focuses or clicks that field.
     */
    private var isAutoInputed = false
    /**
     * Whether the image-code row is expanded. showHideRoleAnim uses it to skip repeated
     * animations, and onCheckView requires an image code only while it is true.
     */
    private var isImageCodeShowed = false
    /**
     * Assigned in initMeditor during onViewCreated, then used by iShowCountDown and onDestroy.
     */
    private lateinit var meditorCountDown: MeditorCountDown
    private var pickerView: OptionsPickerView<String>? = null
    /**
     * Latest list from requestEditTextUnFocusSuccess, read later by the picker callback and by
     * openSelectRoleActivity.
     */
    private var roleList: ArrayList<SCLoginRoleBean>? = null
    private var windowFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null
    private var currentType: String = "unity"//是统一还是老的
    /**
     * Created on first access, binding this fragment as the view together with the activity at
     * that moment.
     */
    private val mPresenter: IPresenterSCLogin by lazy { PresenterSCLoginImps(this, activity) }
    /**
     * Any value other than "full" falls back to the picker in showRoleSelectPage.
     */
    private var rolePageType = "half"//角色选择界面 full全屏 half半屏
    /**
     * nsrsbh text that produced roleList. It is copied into currentNsrsbhSelectedRole when a role
     * is chosen.
     */
    private var unFocusText = ""
    /**
     * Account text that the current role belongs to, empty when no role is selected. The text
     * watcher compares the live nsrsbh text against it.
     */
    private var currentNsrsbhSelectedRole = ""
    private val rolePickerDatas = ArrayList<String>()
    /**
     * The picker lists at most this many roles. When there are more, one extra entry is appended
     * that opens the full role activity.
     */
    private val MAX_PICKER_ROLE_NUM = 10

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState,
            R.layout.fragment_login_unify_sclogin
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The key is read only when present, so without arguments the "half" default stays.
            if (bundle.containsKey("rolePageType")) {
                rolePageType = bundle.getString("rolePageType")!!
            }
        }

        // Runs after super.onViewCreated because initViews reads every field through
        // requireView().
        initViews()
    }

    /**
     * Requests a fresh image code through the presenter whenever the base class runs its lazy-load
     * hook.
     */
    override fun lazyLoad() {
        iShowImageCode()
    }


    private fun initViews() {
        // setlastlogininfo runs before initMeditor. Restoring the nsrsbh text therefore happens
        // before the text watcher and focus listener are attached, so it neither clears a role nor
        // sends a role request.
        setlastlogininfo()
        initMeditor()

        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_captcha_img).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_smsconfirm_sms).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login_register).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login_forgetpwd).setOnClickListener(this)
        // Built around the password field. The same object is handed to SecurityKeyBoardUtil in
        // onPause and onDestroyView.
        windowFocusChange =
            SecurityKeyBoardUtil.WindowFocusChange(requireView().findViewById(R.id.et_login_password))
    }

    override fun onPause() {
        super.onPause()
        SecurityKeyBoardUtil.onPause(windowFocusChange)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SecurityKeyBoardUtil.onDestroy(windowFocusChange)
    }

    private fun setlastlogininfo() {
        when (currentType) {
            "unity" -> {
                // Saved login data is read as an encrypted JSON string. When present, only the
                // nsrsbh is restored and the password is blanked; when empty, password, phone and
                // nsrsbh are all cleared.
                val loginResponseBeanString = EncryptPreference.getEncryptString("login_data_new")
                if (StringUtil.isNotEmpty(loginResponseBeanString)) {
                    val loginResponseBean: LoginResponseBean? =
                        JsonUtil.getClazzByGson(loginResponseBeanString!!, LoginResponseBean::class.java) as LoginResponseBean?
                    if (loginResponseBean != null) {
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).setText("")
                        // An empty saved nsrsbh keeps whatever the field already shows.
                        if (!TextUtils.isEmpty(loginResponseBean.nsrsbh)) {
                            requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).setText(loginResponseBean.nsrsbh)
                        }
                    }
                } else {
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).setText("")
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).setText("")
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).setText("")
                }
            }
        }
    }


    private fun initMeditor() {
        // This mediator covers all five fields, and its enable listener copies the reported state
        // onto btn_login_enter.
        val mMeditorView = MeditorView.obtain()
        mMeditorView.addView(requireView().findViewById(R.id.et_login_nsrsbh))
        mMeditorView.addView(requireView().findViewById(R.id.et_login_password))
        mMeditorView.addView(requireView().findViewById(R.id.et_login_phone))
        mMeditorView.addView(requireView().findViewById(R.id.et_smsconfirm_img))
        mMeditorView.addView(requireView().findViewById(R.id.et_smsconfirm_sms))
        mMeditorView.setOnCheckViewListener(this)
        mMeditorView.setOnEnableListener { isEnable ->
            val button_login_all = requireView().findViewById<Button>(R.id.btn_login_enter)
            button_login_all.isEnabled = isEnable
        }

        // The countdown mediator watches only nsrsbh, password and phone, so the SMS button's
        // state does not depend on either code field. It drives btn_smsconfirm_sms with a count of
        // 60.
        meditorCountDown = MeditorCountDown.obtain()
        meditorCountDown.addView(requireView().findViewById(R.id.et_login_nsrsbh))
        meditorCountDown.addView(requireView().findViewById(R.id.et_login_password))
        meditorCountDown.addView(requireView().findViewById(R.id.et_login_phone))
        meditorCountDown.setOnCheckViewListener(this)
        meditorCountDown.setCountDownView(requireView().findViewById(R.id.btn_smsconfirm_sms), 60)

        meditorCountDown.setOnEnableListener { isEnable ->
            val button_login_sms = requireView().findViewById<Button>(R.id.btn_smsconfirm_sms)
            if (button_login_sms != null) {
                button_login_sms.isEnabled = isEnable
            }
        }

        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, isFocus: Boolean) {
                    if (!isFocus) {
                        // Skipped while the fragment is hidden, so no role request starts from a
                        // screen that is not shown.
                        if (!isVisible) {
                            return
                        }
                        val editText = v as EditText
                        // More than 14 characters counts as a complete account. For example,
                        // leaving the field with a 15-character value that differs from
                        // currentNsrsbhSelectedRole requests roles. Leaving it with exactly the
                        // chosen role's account, or with 14 characters, sends nothing.
                        if (editText.text.length > 14 && !TextUtils.equals(currentNsrsbhSelectedRole, editText.text.toString())) {
                            mPresenter.requestEditTextUnFocus(currentType, editText.text.toString(), false)
                            // Hides the soft keyboard through the window token of each of the
                            // other four fields once the role request is sent.
                            closeKeyBord(requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone), activity!!)
                            closeKeyBord(requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password), activity!!)
                            closeKeyBord(requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_smsconfirm_img), activity!!)
                            closeKeyBord(requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_smsconfirm_sms), activity!!)
                        }
                    }
                }
            }

        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit that makes the account differ from the one the selected role belongs to
                // hides the code row and clears the selected role. Text that still equals the
                // selected role's account shows it again and marks the phone as auto-filled.
                if (!TextUtils.equals(currentNsrsbhSelectedRole, s.toString())) {//用户手动改变账号  清空用户角色
                    // With both role fields cleared, later SMS and login requests carry null
                    // bsrType and bdgxId.
                    currentSelectedRole = null
                    currentNsrsbhSelectedRole = ""
                    showHideRole(false)
                } else if (!TextUtils.isEmpty(currentNsrsbhSelectedRole)) {
                    isAutoInputed = true
                    showHideRole(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, isFocus: Boolean) {
                    // Focus and click both call clearAutoInputedMobile. The click listener also
                    // covers taps on a field that already has focus, where no focus change is
                    // reported.
                    if (isFocus) {
                        clearAutoInputedMobile()
                    }
                }
            }

        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).setOnClickListener(
            object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    clearAutoInputedMobile()
                }

            })
    }

    /**
     * Acts only when the phone was auto-filled, so a phone number the user typed is kept.
     */
    private fun clearAutoInputedMobile() {
        if (isAutoInputed) {
            requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).setText("")
            isAutoInputed = false
        }
    }

    /**
     * Decides whether one registered field counts as filled. nsrsbh needs more than 14 characters,
     * so 14 fails and 15 passes. Phone, password and SMS code need any text. The image code passes
     * while its row is hidden or once it has text. Any other id, or a failed check, falls through
     * to false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_nsrsbh //登录纳税人识别号
            -> if ((v as EditText).text.length > 14) {
                return true
            }
            R.id.et_login_user,//统一账号login
            R.id.et_login_phone, //验证码手机号
            R.id.et_login_password,
            R.id.et_smsconfirm_sms//验证码短信
            -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_smsconfirm_img ->//验证码图片
                if (!isImageCodeShowed ||
                    (v as EditText).text.toString() != ""
                ) {
                    return true
                }
        }
        return false
    }


    fun openKeyBord(
        mEditText: EditText,
        mContext: Context
    ) { //强制开启键盘
        // Asks the input method to show the keyboard for the field, toggles it with SHOW_FORCED,
        // then moves focus to the field.
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        mEditText.requestFocus()
    }

    fun closeKeyBord(
        mEditText: EditText,
        mContext: Context
    ) {
        // Hides any soft keyboard attached to the field's window, passing no flags.
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            mEditText.windowToken,
            0
        ) //强制隐藏键盘
    }

    private fun showHideRole(isShow: Boolean) {
        // Every show or hide of the image-code row goes through the animation.
        showHideRoleAnim(isShow)
    }

    private fun showHideRoleAnim(isShow: Boolean) {
        // A request for the state already in place returns early, so the flag flips only on a real
        // change and the row is never animated twice in the same direction.
        if (isShow && isImageCodeShowed) {
            return
        }
        if (!isShow && !isImageCodeShowed) {
            return
        }
        isImageCodeShowed = isShow
        val view_login_code_img = requireView().findViewById<RelativeLayout>(R.id.view_login_code_img)
        // Target top margin of the bottom block is the row's measured height plus 10dp in pixels.
        // For example, a 120 px row at a density where 10dp is 30 px gives 150, so showing
        // animates the margin 0 to 150 and hiding animates it 150 to 0.
        val imageLayoutParams = view_login_code_img.measuredHeight + DensityUtil.dp2px(10F)
        val animator: ValueAnimator
        if (isShow) {
            animator = ValueAnimator.ofInt(0, imageLayoutParams)
        } else {
            animator = ValueAnimator.ofInt(imageLayoutParams, 0)
        }
        animator.duration = 400 /*时长*/
        // Over the 400 ms duration, each frame sets the bottom block's top margin to the current
        // value and fades the row's alpha in step with the animated fraction, upward when showing
        // and downward when hiding.
        animator.addUpdateListener { animation ->
            val params = requireView().findViewById<LinearLayout>(R.id.view_login_bottom).layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = animation.animatedValue.toString().toInt()
            // The params object is assigned back so the new margin takes effect on the layout.
            requireView().findViewById<LinearLayout>(R.id.view_login_bottom).layoutParams = params
            if (isShow) {
                requireView().findViewById<RelativeLayout>(R.id.view_login_code_img).alpha = animation.animatedFraction//这里是让透明度渐变
            } else {
                requireView().findViewById<RelativeLayout>(R.id.view_login_code_img).alpha =
                    1 - animation.animatedFraction//这里是让透明度渐变
            }
        }
        animator.start()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_login_password_secret -> {
                // Unchecked selects the hidden password type and checked selects the visible one.
                if (!requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked()) {
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // Puts the cursor back at the end of the existing text after the input type
                // changes.
                requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).setSelection(
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).text.toString().length
                )
            }
            R.id.fl_captcha_img -> {
                // Tapping the captcha frame requests a new image code.
                iShowImageCode()
            }
            R.id.btn_smsconfirm_sms -> {//短信验证码
                // The SMS request carries the password, nsrsbh, phone and image-code text, the
                // auto-fill flag, and the selected role's bsrType and bdgxId, which are null when
                // no role is chosen.
                val smsRequestBean = SCLoginSmsCodeRequestBean(
                    "",
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).text.toString(),
                    false,
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).text.toString(),
                    currentSelectedRole?.bsrType,
                    currentSelectedRole?.bdgxId,
                    isAutoInputed,//是否自动输入的手机号
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).text.toString(),
                    requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_smsconfirm_img).text.toString()
                )


                mPresenter.requestLoginCode("unity", "", "sms", false, smsRequestBean)
            }
            R.id.btn_login_enter -> {

                // Login sends the text of all five fields, the auto-fill flag and the selected
                // role's ids. The button's enabled state comes from the login mediator's listener
                // set in initMeditor.
                mPresenter.requestLogin(
                    "unity", "", true,
                    SCLoginRequestBean(
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_nsrsbh).text.toString(),
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_phone).text.toString(),
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).text.toString(),
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_smsconfirm_sms).text.toString(),
                        requireView().findViewById<EditTextWithDeleteUnSelectable>(R.id.et_smsconfirm_img).text.toString(),
                        "app",
                        "appCentralCompanyLogin",
                        isAutoInputed,
                        null,
                        null,
                        currentSelectedRole?.bsrType,
                        currentSelectedRole?.bdgxId
                    )
                )
            }

            R.id.tv_login_forgetpwd -> {
                // Forgot-password and register links both route through loginPageOtherRouter with
                // the host activity.
                mPresenter.loginPageOtherRouter("unity", "forgetPwd", "统一重置密码", activity)
            }
            R.id.tv_login_register -> {
                mPresenter.loginPageOtherRouter("unity", "register", "统一注册", activity)
            }
        }
    }

    override fun requestEditTextUnFocusSuccess(
        unFocusText: String,
        unFocusResponseBean: SCLoginUnFocusResponseBean,
        roleList: ArrayList<SCLoginRoleBean>,
        isBiometricVerifyRequest: Boolean
    ) {
        // Role results are ignored while the fragment is hidden. Otherwise the account text and
        // the list are stored first, because the picker callback and selectedRole read them later.
        if (!isVisible) {
            return
        }
        this.unFocusText = unFocusText
        this.roleList = roleList
        showRoleSelectPage(roleList)
    }

    /**
     * 展示角色选择界面
     * 展示角色选择界面的方式为全屏或者半屏
     */
    private fun showRoleSelectPage(roleList: ArrayList<SCLoginRoleBean>) {
        when (rolePageType) {
            "full" -> {
                openSelectRoleActivity()
            }
            "half" -> {
                showRolePicker(roleList)
            }
            else -> {
                showRolePicker(roleList)
            }
        }
    }

    fun selectedRole(selectedRole: SCLoginRoleBean) {//选中纳税人身份
        // Binds the role to the account text that produced the role list. The text watcher then
        // keeps the role while the nsrsbh field still equals that text, and clears it as soon as
        // the text differs.
        currentNsrsbhSelectedRole = unFocusText
        currentSelectedRole = selectedRole
        isAutoInputed = true
        showHideRole(true)
    }


    override fun iShowCountDown(isShow: Boolean) {
        // Start and stop requests for the SMS countdown are ignored while the fragment is hidden.
        if (!isVisible) {
            return
        }
        if (isShow) {
            meditorCountDown.startCountDown()
        } else {
            meditorCountDown.finishCountDown()
        }
    }

    /**
     * An SMS hint from the presenter has no effect on this screen.
     */
    override fun iShowSmgHint(smsHint: String?) {
    }

    override fun iShowImageCode() {
        // Requests a code of type "image"; no request bean is passed for this kind.
        mPresenter.requestLoginCode("unity", "", "image", false, null)
    }

    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible) {
            return
        }
        // Loads the image URL into the captcha view and shows code_image_error if loading fails.
        // The visibility guard above keeps requireView() from running without a shown view.
        Glide.with(this).load(imageUrl).error(R.drawable.code_image_error)
            .into(requireView().findViewById<ImageView>(R.id.iv_captcha_img))
    }

    override fun onSmsCountDown(s: Int) {
    }

    override fun iOpenResetPwd(
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        tgc: String
    ) {
    }

    override fun iOpenSetPwdAfterFakeLogin(
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        tgc: String
    ) {
        if (!isVisible) {
            return
        }
    }

    override fun biometricLoginVerifyState(
        isInBlackList: Boolean
    ) {
    }

    override fun biometricSwitchStateInvalid(msg: String?) {
    }

    override fun verifyBiometricLoginFail() {
    }

    override fun iVerifyType(
        isInBlackList: Boolean,
        verifyTpye: String?
    ) {
    }

    override fun verifyBiometricLoginSuccess() {
    }

    override fun iWeChatFaceSuccess() {
    }

    override fun iClearAllInput() {
    }

    override fun iLoginSuccess() {
        // Reports success to the host activity with the login result code and closes it. Nothing
        // happens when the fragment has no activity.
        if (activity != null) {
            activity!!.setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
            activity!!.finish()
        }
    }

    private fun showRolePicker(roleList: ArrayList<SCLoginRoleBean>) {
        rolePickerDatas.clear()
        // Labels come from at most the first MAX_PICKER_ROLE_NUM roles. With 12 roles that gives
        // 10 labels plus the "more" string, 11 entries in all; with 10 or fewer roles no extra
        // entry is added.
        for (i in roleList.indices) {
            if (i < MAX_PICKER_ROLE_NUM) {
                rolePickerDatas.add(SCLoginRoleUtil.getNameAndrRoleAndMobileTail(roleList.get(i)))
            }
        }
        if (roleList.size > MAX_PICKER_ROLE_NUM) {
            rolePickerDatas.add(resources.getString(R.string.pickerview_more_standard))
        }

        // Builds a new picker on each call, non-cyclic and cancelable, with the first entry
        // preselected and this fragment receiving the selection.
        pickerView = OptionsPickerView(activity)
        pickerView?.let {
            it.setPicker(rolePickerDatas, 16)
            it.setCyclic(false)
            it.setCancelable(true)
            it.setOnoptionsSelectListener(this)
            it.setSelectOptions(0)
            it.show()
        }
    }

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        this.roleList?.let {
            // The last index means "more" only when the list exceeds the limit. With 12 roles,
            // index 10 opens the role activity and index 3 selects roleList[3]; with 10 roles,
            // index 9 selects the tenth role. Nothing happens when roleList is null.
            if (options1 == rolePickerDatas.size - 1 && it.size > MAX_PICKER_ROLE_NUM) {
                openSelectRoleActivity()
            } else {
                selectedRole(it[options1])
            }
        }
        return true
    }

    private fun openSelectRoleActivity() {
        this.roleList?.let {
            // The list goes in as a Serializable extra under KEY_SELECT_ROLE_LIST. Because the
            // host activity starts it for result, the choice returns to that activity rather than
            // to this fragment. Does nothing when roleList is null.
            val intent = Intent(activity, SelectRoleSCLoginActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("KEY_SELECT_ROLE_LIST", it)
            intent.putExtras(bundle)
            activity!!.startActivityForResult(intent, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_DEFAULT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown mediator created in initMeditor.
        meditorCountDown.onDestroyed()
    }
}
