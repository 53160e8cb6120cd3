/*
 * Runs the personal-account login screen: username and password fields plus an SMS code field, an
 * image captcha field, or both, picked by loginCodeType from the fragment arguments. onViewCreated
 * reads the arguments, then initViews fills in the stored username, builds the bottom link row
 * from the view config, wires mediators that enable the login and SMS buttons, and shows the
 * matching code panels. Clicks turn field text into request beans for the presenter, which calls
 * back through the IViewStandardLogin methods to run the countdown and show the captcha image. The
 * first captcha request waits until the page is set up and the fragment has been shown to the
 * user.
 */
package cn.com.talvonia.gstandard.fragment.login.imps.person

import android.os.Bundle
import android.text.InputType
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
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.PersonalLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.PresenterStandardLoginImps
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.talvonia.bundle.account.plugin.EncryptPreference

class StandardPersonLoginFragment: GStandardBaseFragment(), IViewStandardLogin, MeditorView.OnCheckViewListener {
    private lateinit var agreementUtil2: GstandardAgreementUtil2
    /**
     * Makes sure the automatic captcha request in setUserVisibleHint or onPageInited runs at most
     * once; tapping the captcha frame asks for a new image without looking at this flag.
     */
    var isImageCodeInited = false
    var isPageInited = false
    /**
     * Holds the last value passed to setUserVisibleHint and starts false, so onPageInited requests
     * no captcha until a true hint has arrived.
     */
    var isVisibleToUser = false
    /**
     * Rebuilt on each initEditText call, which first finishes any running countdown; onDestroy
     * releases it.
     */
    private var meditorCountDown: MeditorCountDown? = null

    /**
     * Created at the end of initViews for the password field and handed to SecurityKeyBoardUtil in
     * onPause and onDestroyView.
     */
    private var onFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null
    private var personalLoginViewConfig: PersonalLoginViewConfig? = null

    companion object {
        /**
         * The bundle keys written here must match the keys read in onViewCreated, or the fragment
         * falls back to its defaults.
         */
        fun newInstance(
            loginCodeType: String?,
            personalLoginViewConfig: PersonalLoginViewConfig
        ): StandardPersonLoginFragment {
            val fragment = StandardPersonLoginFragment()
            val bundle = Bundle()
            bundle.putString("loginCodeType", loginCodeType)
            bundle.putSerializable("personalLoginViewConfig", personalLoginViewConfig)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays "personal"; setlastlogininfo only restores saved input for this value.
     */
    private var currentType: String = "personal"

    /**
     * Built on first access with this view and the current activity, so it must first be used
     * after the fragment is attached.
     */
    internal val mPresenter: IPresenterStandardLogin by lazy {
        PresenterStandardLoginImps(this, activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_person_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Arguments are read before initViews because initEditText, initLoginCodeType and onPageInited
     * all branch on loginCodeType; with no arguments the "sms" default stays.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            if (arguments.containsKey("loginCodeType")) {
                loginCodeType = arguments.getString("loginCodeType")
            }
            if (arguments.containsKey("personalLoginViewConfig")) {
                // A value of any other type gives null here, and initPersonViewConfig then leaves
                // the bottom container untouched.
                personalLoginViewConfig = arguments.getSerializable("personalLoginViewConfig") as? PersonalLoginViewConfig
            }
        }
        initViews()
    }

    /**
     * Runs once per created view; onPageInited comes after the code type is applied so the captcha
     * check sees the final mode.
     */
    private fun initViews() {
        agreementUtil2 = GstandardAgreementUtil2(this)

        setlastlogininfo()
        initPersonViewConfig()
        initEditText()
        (requireView().findViewById<View>(R.id.iv_login_password_secret) as CheckBox).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.fl_captcha_img) as FrameLayout).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.btn_smsconfirm_sms) as Button).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.btn_login_enter) as Button).setOnClickListener(this)
        initLoginCodeType()
        onPageInited()
        // The password field is found by id here, so it must be in the inflated layout before this
        // point.
        this.onFocusChange = SecurityKeyBoardUtil.WindowFocusChange(
            (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable)
        )
    }

    override fun onPause() {
        super.onPause()
        SecurityKeyBoardUtil.onPause(this.onFocusChange)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SecurityKeyBoardUtil.onDestroy(this.onFocusChange)
    }

    /**
     * Together with onPageInited, starts the captcha request only when all three flags agree. For
     * example, a true hint before the view exists returns early because isPageInited is false;
     * onPageInited later sees isVisibleToUser true and makes the request.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser //记录下是否显示出来过
        //判断需要请求图片，请求图片，加载图片
        when (loginCodeType) {
            "image", "smsAndImage" -> if (isImageCodeInited || !isVisibleToUser || !isPageInited) {
                return
            } else {
                // The flag is set before the request so later visibility hints don't trigger a
                // second one.
                isImageCodeInited = true
                initImageCode()
            }
            else -> {
            }
        }
    }

    /**
     * isPageInited is set just before the check, so here only the visibility hint and the
     * once-only flag decide whether the captcha is fetched.
     */
    fun onPageInited() {
        this.isPageInited = true
        //判断需要请求图片，请求图片，加载图片
        when (loginCodeType) {
            "image", "smsAndImage" -> if (isImageCodeInited || !isVisibleToUser || !isPageInited) {
                return
            } else {
                isImageCodeInited = true
                initImageCode()
            }
            else -> {
            }
        }
    }

    /**
     * Image captcha requests carry no bean, unlike SMS requests, which send the typed username and
     * password.
     */
    fun initImageCode() {
        mPresenter.requestLoginCode("personal", "image",null)
    }

    /**
     * Any value other than the three listed leaves both code panels as the layout defines them.
     */
    private fun initLoginCodeType() {
        when (loginCodeType) {
            "sms" -> {
                (requireView().findViewById<View>(R.id.view_login_code_sms) as RelativeLayout).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.view_login_code_img) as RelativeLayout).visibility = View.GONE
            }
            "image" -> {
                (requireView().findViewById<View>(R.id.view_login_code_sms) as RelativeLayout).visibility = View.GONE
                (requireView().findViewById<View>(R.id.view_login_code_img) as RelativeLayout).visibility = View.VISIBLE
            }
            "smsAndImage" -> {
                (requireView().findViewById<View>(R.id.view_login_code_sms) as RelativeLayout).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.view_login_code_img) as RelativeLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Default mode when the arguments hold no "loginCodeType".
     */
    private var loginCodeType = "sms"

    /**
     * Rebuilds the bottom link row from the config's mapper list, with a thin divider between
     * entries. For example, three mappings give five children: text, divider, text, divider, text.
     * Each divider is 1 px wide and 20 dp tall, with 10 dp margins on each side.
     */
    private fun initPersonViewConfig() {
        if (personalLoginViewConfig != null) {
            (requireView().findViewById<View>(R.id.ll_person_login_bottom_view_container) as LinearLayout).removeAllViews()
            for ((i, mapping) in personalLoginViewConfig!!.mapper.withIndex()) {
                (requireView().findViewById<View>(R.id.ll_person_login_bottom_view_container) as LinearLayout).addView(TextView(activity).apply {
                    text = mapping.text
                    tag = mapping.routerType
                    setOnClickListener {
                        // The router type is read back from the view tag set above; "register" and
                        // "forgetPwd" log an analytics event and pass a localized title with the
                        // context, while every other type passes an empty title with the activity.
                        val routerType = tag as String
                        when (routerType) {
                            "register" -> {
                                SMGAnalyticsManager.onEvent(context!!, "gstandard_click_login_openRegister")
                                mPresenter.loginPageOtherRouter("personal", routerType, getString(R.string.register_personal_standard), context)
                            }
                            "forgetPwd" -> {
                                SMGAnalyticsManager.onEvent(context!!, "gstandard_click_login_openForgetPwd")
                                mPresenter.loginPageOtherRouter("personal", routerType, getString(R.string.forget_pwd_personal_standard), context)
                            }
                            else -> {
                                mPresenter.loginPageOtherRouter("personal", routerType, "", activity)
                            }
                        }
                    }
                })
                // Skipping the last index keeps a divider from trailing the final entry.
                if (i != personalLoginViewConfig!!.mapper.size - 1) {
                    (requireView().findViewById<View>(R.id.ll_person_login_bottom_view_container) as LinearLayout).addView(View(activity).apply { layoutParams = LinearLayout.LayoutParams(1, DensityUtil.dp2px(20f)).apply { leftMargin = DensityUtil.dp2px(10f); rightMargin = DensityUtil.dp2px(10f) }; setBackgroundColor(ContextCompat.getColor(context, R.color.title_gray_content)) })
                }
            }
        }
    }

    /**
     * Reads the encrypted "login_data_new" preference and parses it as a LoginResponseBean; when
     * found, it restores the username and clears the password. With no stored string both fields
     * are cleared, and if parsing yields null they are left as they are.
     */
    private fun setlastlogininfo() {
        when (currentType) {
            "personal" -> {
                //有保存的登录信息时回填用户名，密码置空
                val loginBeanStr = EncryptPreference.getEncryptString("login_data_new")
                if (StringUtil.isNotEmpty(loginBeanStr)) {
                    val loginBean: LoginResponseBean? = JsonUtil.getClazzByGson(loginBeanStr, LoginResponseBean::class.java) as LoginResponseBean?
                    if (loginBean != null) {
                        (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).setText(loginBean.username)
                        (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).setText("")
                    }
                } else {
                    (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).setText("")
                    (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).setText("")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sets up two field watchers that both use onCheckView. The first enables the login button
     * once username, password and the active code fields pass the check. The second enables the
     * SMS button from username and password only, and also drives the countdown on that button.
     */
    private fun initEditText() {
        //这里开始使用mediatorview进行监听
        var mMediatorView = MeditorView.obtain()
        mMediatorView.addView(
            (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable)
        )
        mMediatorView.addView(
            (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable)
        )
        mMediatorView.setOnCheckViewListener(this)
        mMediatorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(isEnabled: Boolean) { //同时满足2个就可以点击
                val enter = requireView().findViewById<Button>(R.id.btn_login_enter)
                enter.isEnabled = isEnabled
            }
        })
        //这里是倒计时的部分内容
        if (meditorCountDown != null) {
            //先结束之前的倒计时
            meditorCountDown!!.finishCountDown()
        }
        // Any earlier countdown has been finished above before it is dropped and replaced.
        meditorCountDown = null
        meditorCountDown = MeditorCountDown.obtain()
        meditorCountDown?.apply {
            addView(
                (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable)
            )
            addView(
                (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable)
            )
            setOnCheckViewListener(this@StandardPersonLoginFragment)
            // The SMS button becomes the countdown view, with 60 as the count.
            setCountDownView(requireView().findViewById(R.id.btn_smsconfirm_sms), 60)
            setOnEnableListener(object : MeditorView.onEnableListener {
                override fun onEnable(isEnabled: Boolean) { //同时满足2个就可以点击
                    val smsConfirm = requireView().findViewById<Button>(R.id.btn_smsconfirm_sms)
                    smsConfirm.isEnabled = isEnabled
                }
            })

            //验证码输入框只参与登录按钮的校验
            when (loginCodeType) {
                "sms" -> mMediatorView.addView((requireView().findViewById<View>(R.id.et_smsconfirm_sms) as EditTextWithDeleteUnSelectable))
                "image" -> mMediatorView.addView((requireView().findViewById<View>(R.id.et_smsconfirm_img) as EditTextWithDeleteUnSelectable))
                "smsAndImage" -> {
                    // In "smsAndImage" mode both code fields must be filled before login is
                    // enabled; the adds in this block go to mMediatorView, not to the countdown
                    // mediator.
                    mMediatorView.addView((requireView().findViewById<View>(R.id.et_smsconfirm_img) as EditTextWithDeleteUnSelectable))
                    mMediatorView.addView((requireView().findViewById<View>(R.id.et_smsconfirm_sms) as EditTextWithDeleteUnSelectable))
                }
            }
        }
    }

    /**
     * Accepts a field only when its text is non-empty; code fields count only in modes that use
     * them. For example, in "image" mode a filled et_smsconfirm_sms still returns false, and an
     * unknown id falls through to false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_user, R.id.et_login_phone, R.id.et_login_password -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_smsconfirm_sms -> if ((v as EditText).text.toString() != "") {
                if (loginCodeType == "sms" || loginCodeType == "smsAndImage") return true
            }
            R.id.et_smsconfirm_img -> if ((v as EditText).text.toString() != "") {
                if (loginCodeType == "image" || loginCodeType == "smsAndImage") return true
            }
        }
        return false
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_login_password_secret -> {
                // An unchecked box hides the password and a checked box shows it; the cursor is
                // then put back at the end of the text.
                if (!(requireView().findViewById<View>(R.id.iv_login_password_secret) as CheckBox).isChecked) {
                    (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).setSelection((requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).text.toString().length)
            }
            // Only the three known modes send a login request; any other value makes this button
            // do nothing.
            R.id.btn_login_enter -> {
                when (loginCodeType) {
                    "sms" -> {
                        loginBySms()
                    }
                    "image" -> {
                        loginByImage()
                    }
                    "smsAndImage" -> {
                        loginBySmsAndImage()
                    }
                }

            }
            R.id.btn_smsconfirm_sms -> {
                // The SMS code request carries the typed username and password, with false and
                // null for its other fields.
                val requestBean: LoginSmsCodeRequestBean? = LoginSmsCodeRequestBean(
                    (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).text.toString(),
                    (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).text.toString(),
                    false, null, null, null, null, null, null
                )
                mPresenter.requestLoginCode("personal", "sms", requestBean)
            }
            // A tap on the captcha frame always requests a fresh image.
            R.id.fl_captcha_img -> {
                mPresenter.requestLoginCode("personal", "image",null)
            }
        }
    }

    /**
     * Sends both codes. The three login builders share the same shape and differ only in which
     * code slots are null; each goes through onXyqdEvent along with the agreement helper.
     */
    private fun loginBySmsAndImage() {
        val mLoginRequestBean = LoginRequestBean(
            null,
            (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_smsconfirm_sms) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_smsconfirm_img) as EditTextWithDeleteUnSelectable).text.toString(),
            "app",
            "appCentralPersonLogin",
            null, null, null, null, null
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", mLoginRequestBean)
    }

    private fun loginByImage() {
        val mLoginRequestBean = LoginRequestBean(
            null,
            (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).text.toString(),
            null,
            (requireView().findViewById<View>(R.id.et_smsconfirm_img) as EditTextWithDeleteUnSelectable).text.toString(),
            "app",
            "appCentralPersonLogin",
            null, null, null, null, null
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", mLoginRequestBean)
    }

    private fun loginBySms() {
        val mLoginRequestBean = LoginRequestBean(
            null,
            (requireView().findViewById<View>(R.id.et_login_user) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_login_password) as EditTextWithDeleteUnSelectable).text.toString(),
            (requireView().findViewById<View>(R.id.et_smsconfirm_sms) as EditTextWithDeleteUnSelectable).text.toString(),
            null,
            "app",
            "appCentralPersonLogin",
            null, null, null, null, null
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", mLoginRequestBean)
    }

    /**
     * Does nothing while the fragment isn't visible, so a late presenter callback can't start or
     * stop the countdown on a hidden page.
     */
    override fun iShowCountDown(isShow: Boolean) {
        if (!isVisible){
            return
        }
        if (isShow) {
            meditorCountDown?.startCountDown()
        } else {
            meditorCountDown?.finishCountDown()
        }
    }

    /**
     * Tied to this fragment through Glide.with, and skipped when not visible, so a late captcha
     * result is not loaded into the image view.
     */
    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible){
            return
        }
        Glide.with(this)
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(R.id.iv_captcha_img)
            )
    }

    /**
     * Releases the countdown set up in initEditText.
     */
    override fun onDestroy() {
        super.onDestroy()
        meditorCountDown?.onDestroyed()
    }

    /**
     * Sends the result straight back to the presenter, so the presenter handles it and not this
     * fragment.
     */
    override fun loginSuccessActivityResult() {
        mPresenter.loginSuccessActivityResult()
    }

    /**
     * Role list results are ignored on this screen.
     */
    override fun requestLoginRoleListSuccess(
        loginRoleListRequestBean: LoginRoleListRequestBean,
        roleList: ArrayList<StandardRoleBean>
    ) {
    }

}
