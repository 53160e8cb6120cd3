/*
 * Runs the personal-account login screen. When the identifier field loses focus, the presenter is
 * asked about the identifier. Its callback sets sceneType, may fill and lock the phone field, and
 * then either starts a fingerprint check or shows or hides the password row and the second-step
 * verification choices. MeditorView and MeditorCountDown watchers enable the login and SMS buttons
 * from the visible inputs, and they are rebuilt whenever the password row changes. The login
 * button picks a solution id from sceneType and selectedVerifyTpye, sometimes after an agreement
 * step, and sends a request bean to the presenter. Most methods read fields through requireView,
 * so they must only run while the view exists.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.person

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
import android.view.ViewTreeObserver
import android.widget.EditText

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.login.SCLoginActivity
import cn.com.talvonia.sclogin.common.cert.FXCertUtil
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.dialog.FaceSelectDialog
import cn.com.talvonia.sclogin.common.net.request.RequestFaceType
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase
import cn.com.talvonia.sclogin.common.user.LastLoginSuccessInfoForPerson
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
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
import com.app.baseframework.view.toast.ToastTools
import com.bumptech.glide.Glide
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import kotlinx.android.synthetic.main.fragment_login_person_sclogin.view.*

import java.util.ArrayList

/**
 * The presenter calls back into the IViewSCLogin methods below, and the Meditor watchers call
 * onCheckView to decide whether each watched field counts as filled.
 */
class SCLoginPersonFragment : SCLoginBaseInitFragment(), IViewSCLogin, MeditorView.OnCheckViewListener {

  /**
   * Created on first access with this fragment as the view and the host activity, so the first
   * access must happen after the fragment is attached.
   */
  internal val mPresenter: IPresenterSCLogin by lazy { PresenterSCLoginImps(this, activity) }

  /**
   * Only read in this class. It is passed to the presenter as the account type and chooses titles
   * in onClick.
   */
  private var currentType = "personal"
  /**
   * Empty until the first successful unfocus callback sets it from the response flag.
   * clickLoginBtn only acts on "01" and "02", so any other value, including empty, makes the login
   * button do nothing.
   */
  private var sceneType = ""

  /**
   * These two flags change only through showHidePwdAnim and showHideImgcodeAnim. While a flag is
   * false, onCheckView treats the matching field as filled.
   */
  private var isPwdShowed = false
  private var isImgcodeShowed = false

  private var loginCodeType = "smsAndImage"//验证码样式，为 sms、image、smsAndImage 中的一种，分别表示 短信验证码登录、图形验证码登录(只用算术)、短信验证码登录时同时展示图形验证码
  /**
   * Null means no second-step choice has been made. Only setVerifyTypeSmsSelected and
   * setVerifyTypeFaceSelected set it, to "sms" or "face", and each unfocus success resets it to
   * null.
   */
  private var selectedVerifyTpye: String? = null
  /**
   * The phone number returned by the server, and a flag saying the phone field was filled and
   * locked from it. The flag is sent as isSensitive in the SMS-code and login beans, and
   * clearUnFocusSuccessState uses it to undo the lock.
   */
  private var currentAutoInputedMobile = ""
  private var isAutoInputedMobile = false

  /**
   * Assigned in initViews; both xyqd calls in clickLoginBtn depend on it.
   */
  internal lateinit var agreementUtil: GstandardAgreementUtil2

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_person_sclogin)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The "loginCodeType" argument set by newInstance overrides the default. The !! throws if the
    // key is present with a null value.
    arguments?.run { if (containsKey("loginCodeType")) loginCodeType = getString("loginCodeType")!! }
    initViews()
  }

  private fun initViews() {
    agreementUtil = GstandardAgreementUtil2(this)
    // Prefilling runs before initEditTextCustomListener attaches the focus and text listeners, so
    // the stored identifier does not trigger a reset or a presenter request.
    setLastLoginInfo()

    initEditText()
    initEditTextCustomListener()

    // Each of these views routes clicks to onClick below, which first calls the base onClick.
    view!!.run {
      iv_login_password_secret.setOnClickListener(this@SCLoginPersonFragment)
      fl_captcha_img.setOnClickListener(this@SCLoginPersonFragment)
      btn_smsconfirm_sms.setOnClickListener(this@SCLoginPersonFragment)
      btn_login_enter.setOnClickListener(this@SCLoginPersonFragment)
      tv_login_register.setOnClickListener(this@SCLoginPersonFragment)
      tv_login_forgetpwd.setOnClickListener(this@SCLoginPersonFragment)
      rootView_login_person.setOnClickListener(this@SCLoginPersonFragment)
    }

    // The same WindowFocusChange, built for the password field, is handed to SecurityKeyBoardUtil
    // in onPause and onDestroyView.
    windowFocusChange = SecurityKeyBoardUtil.WindowFocusChange(view!!.et_login_password)
  }


  override fun onPause() {
    super.onPause()
    SecurityKeyBoardUtil.onPause(windowFocusChange)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    SecurityKeyBoardUtil.onDestroy(windowFocusChange)
  }

  //--------------------------指纹登录验证(开始)----------------------//
  var lastLoginSuccessInfo: LastLoginSuccessInfoForPerson? = null

  //false时，按照未开启指纹处理。
  private fun startBiometricVerify(zjhm: String): Boolean {
    // The dialog opens only when biometrics are on globally and fingerprint is enabled for this
    // "personal" identifier. Returning true tells requestEditTextUnFocusSuccess to stop, because
    // BiometricVerifyListener takes over with the identifier.
    if (ScBiometricUtil.isBiometricOpen() && ScBiometricUtil.isFingerprintOpen(
        activity!!,
        "personal",
        zjhm
      )
    ) {
      ScBiometricUtil.startFingerprintAuthDialog(activity!!, 3, true, BiometricVerifyListener(this, zjhm))
      return true
    }
    return false
  }

  //--------------------------指纹登录验证(结束)----------------------//
  private fun setLastLoginInfo() {
    when (currentType) {
      "personal" -> {
        //第一次进入，设置上次登录成功的
        val info = ScLoginUtil.getLastLoginSuccessInfoForPerson()
        // The stored record is kept so that lazyLoad can start a fingerprint login, and its
        // identifier is written into the field.
        if (info != null) {
          lastLoginSuccessInfo = info
          requireView().et_login_user.setText(lastLoginSuccessInfo!!.zjhm)
        }
      }
    }
  }

  /**
   * The cursor is moved to the end before focusing. Called when no biometric login starts or when
   * it fails.
   */
  fun zjhmRequestFocus() {
    requireView().et_login_user.setSelection(requireView().et_login_user.text.length)
    requireView().et_login_user.requestFocus()
  }

  private fun initEditText() {
    // At this point isPwdShowed is false, so the first watchers leave the password field out and
    // keep the SMS-code row hidden.
    updateMeditor(false)
    //初始默认显示密码
    if (requireView().et_login_password != null) {
      // The password row has no measured height before layout. The listener removes itself after
      // the first global layout and then expands the row, because showHidePwdAnim needs
      // measuredHeight. isPwdViewMeasured stops the initial expansion from running twice.
      requireView().et_login_password.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          requireView().et_login_password.viewTreeObserver.removeOnGlobalLayoutListener(this)
          if (!isPwdViewMeasured) showHidePwdAnim(true)//初始 高度未知，默认显示，监听高度获取
          isPwdViewMeasured = true
        }
      })
    }
  }

  private var isPwdViewMeasured: Boolean = false

  /**
   * Returns whether a watched field counts as filled. Identifier, phone and SMS fields must be
   * non-empty. Password and captcha must be non-empty only while their rows are shown. Example: an
   * empty password while isPwdShowed is false returns true. Unknown ids return false.
   */
  override fun onCheckView(v: View): Boolean {
    return when (v.id) {
      R.id.et_login_user,
      R.id.et_login_phone,
      R.id.et_smsconfirm_sms,
      -> (v as EditText).text.toString() != ""

      R.id.et_login_password -> !isPwdShowed || (v as EditText).text.toString() != ""
      R.id.et_smsconfirm_img -> !isImgcodeShowed || (v as EditText).text.toString() != ""
      else -> false
    }
  }

  /**
   * Builds a new login-button watcher over the identifier, the phone and, only while shown, the
   * password field, then rebuilds the SMS watcher. The field set is fixed at build time, so this
   * must be called again whenever isPwdShowed changes.
   */
  private fun updateMeditor(isShowSmsEditText: Boolean) {
    val meditorLoginBtn = MeditorView.obtain()
    meditorLoginBtn.addView(requireView().et_login_user)
    if (isPwdShowed) meditorLoginBtn.addView(requireView().et_login_password)
    meditorLoginBtn.addView(requireView().et_login_phone)
    meditorLoginBtn.setOnMeditorListener(this) { enable -> requireView().btn_login_enter.isEnabled = enable }

    updateMeditorSmsEditText(meditorLoginBtn, isShowSmsEditText)
  }

  private var meditorSmsCountDown: MeditorCountDown? = null

  private fun updateMeditorSmsEditText(meditorLoginBtn: MeditorView, isShowSmsEditText: Boolean) {
    // The old countdown is finished before it is replaced, so it stops writing to the SMS button.
    meditorSmsCountDown?.finishCountDown()
    meditorSmsCountDown = null
    meditorSmsCountDown = MeditorCountDown.obtain()
    if (meditorSmsCountDown != null) {
      meditorSmsCountDown!!.addView(requireView().et_login_user)
      if (isPwdShowed) meditorSmsCountDown!!.addView(requireView().et_login_password)
      meditorSmsCountDown!!.addView(requireView().et_login_phone)
      // Counts down from 60, showing the remaining seconds on the SMS button and restoring its
      // label at the end. The callbacks use view?. because they can fire after the view is gone.
      meditorSmsCountDown!!.setMaxCountDown(60)
      meditorSmsCountDown!!.setCountDownListener(object : MeditorCountDown.CountDownListener {
        override fun listener(time: Int) {
          view?.btn_smsconfirm_sms?.text = time.toString()
        }

        override fun finish() {
          view?.btn_smsconfirm_sms?.setText(R.string.sms_confirm_standard)
        }
      })
      meditorSmsCountDown!!.setOnMeditorListener(this) {
        view?.btn_smsconfirm_sms?.isEnabled = it
      }
      // "image" shows the captcha row, hides the SMS row and requires the captcha for both
      // buttons. "sms" hides the captcha row and shows the SMS row only when isShowSmsEditText is
      // true. "smsAndImage" does both. Until getImageCaptchCodeSuccess sets isImgcodeShowed,
      // onCheckView counts the captcha as filled. The SMS-code field is in neither watcher;
      // clickLoginBtn checks it itself.
      when (loginCodeType) {
        "image" -> {
          requireView().view_login_code_img.visibility = View.VISIBLE
          requireView().view_login_code_sms.visibility = View.GONE
          meditorLoginBtn.addView(requireView().et_smsconfirm_img)
          meditorSmsCountDown!!.addView(requireView().et_smsconfirm_img)
        }
        "sms" -> {
          requireView().view_login_code_img.visibility = View.GONE
          if (isShowSmsEditText) requireView().view_login_code_sms.visibility = View.VISIBLE else requireView().view_login_code_sms.visibility = View.GONE
        }
        "smsAndImage" -> {
          requireView().view_login_code_img.visibility = View.VISIBLE
          meditorLoginBtn.addView(requireView().et_smsconfirm_img)
          if (isShowSmsEditText) requireView().view_login_code_sms.visibility = View.VISIBLE else requireView().view_login_code_sms.visibility = View.GONE
          meditorSmsCountDown!!.addView(requireView().et_smsconfirm_img)
        }
      }
    }
  }

  //--------------------------输入框焦点改变时(开始)----------------------//
  private fun initEditTextCustomListener() {
    // Acts only when focus leaves, no tab check is running on the activity, the fragment is
    // visible, and the text is non-empty and differs from the last accepted identifier. Example:
    // the user types "A" and leaves, a request is sent, and success stores "A". Leaving again
    // without an edit sends nothing. The biometric flag is true only when fingerprint is enabled
    // for this identifier.
    requireView().et_login_user.setOnFocusChangeListener { v, hasFocus ->
      if (!hasFocus && (activity as SCLoginActivity).isCheckTabDoing.not() && this@SCLoginPersonFragment.isVisible) {
        (v as EditText).run {
          if (text.toString().isNotEmpty() && !TextUtils.equals(currentEditTextUnFocusSeccessed, text.toString())) {
            if (ScBiometricUtil.isBiometricOpen()) {
              if (ScBiometricUtil.isFingerprintOpen(activity!!, "personal", this.text.toString())) {
                mPresenter.requestEditTextUnFocus(currentType, text.toString(), true)
                return@setOnFocusChangeListener
              }
            }
            mPresenter.requestEditTextUnFocus(currentType, text.toString(), false)
          }
        }
      }
    }
    // Does nothing until an identifier has been accepted. After that, any edit that makes the text
    // differ unlocks the phone field, shows the password, hides the verification choices and
    // clears the stored identifier, so the next unfocus sends a new request.
    requireView().et_login_user.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (currentEditTextUnFocusSeccessed.isNullOrEmpty()) return
        if (!TextUtils.equals(currentEditTextUnFocusSeccessed, s)) {
          clearUnFocusSuccessState()
          currentEditTextUnFocusSeccessed = null
        }
      }

      override fun afterTextChanged(s: Editable?) {}
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    })
  }

  /**
   * The identifier accepted by the last unfocus callback. iClearAllInput sets it to "", which the
   * text watcher treats like null.
   */
  private var currentEditTextUnFocusSeccessed: String? = null
  /**
   * The type last passed to iVerifyType. It is reset to null on each unfocus success, and
   * doEditTextUnFocusSuccess applies it for flag "02".
   */
  private var initVerifyTpye: String? = null

  override fun requestEditTextUnFocusSuccess(
    unFocusText: String,
    unFocusResponseBean: SCLoginUnFocusResponseBean,
    roleList: ArrayList<SCLoginRoleBean>,
    isBiometricVerifyRequest: Boolean
  ) {
    // Callbacks that arrive while the fragment is not visible change nothing.
    if (!isVisible) return
    currentEditTextUnFocusSeccessed = unFocusText
    sceneType = unFocusResponseBean.flag
    currentAutoInputedMobile = unFocusResponseBean.mobile ?: ""
    val hasAutoInputedMobile = currentAutoInputedMobile.isNotEmpty()
    initVerifyTpye = null
    selectedVerifyTpye = null //网络回调
    // When the server returns a number, the phone field is filled and made unfocusable and
    // disabled. isAutoInputedMobile lets clearUnFocusSuccessState reverse this.
    if (hasAutoInputedMobile) {
      requireView().et_login_phone.isFocusable = false
      requireView().et_login_phone.isFocusableInTouchMode = false
      requireView().et_login_phone.isEnabled = false
      requireView().et_login_phone.setText(currentAutoInputedMobile)//置灰
      isAutoInputedMobile = true
    }
    // For a biometric request whose dialog actually opens, the rest waits for the fingerprint
    // result. Otherwise normal handling continues.
    if (isBiometricVerifyRequest) {
      if (startBiometricVerify(unFocusText)) return
    }
    doEditTextUnFocusSuccess()
  }

  private fun doEditTextUnFocusSuccess() {
    // "02" shows the password and applies initVerifyTpye. Any other flag hides the password and
    // forces the "sms" choice. Trace: selectedVerifyTpye is null here, so showHidePwd first
    // rebuilds with the SMS row hidden; then iVerifyType selects "sms", which shows the row.
    when (sceneType) {
      "02" -> {
        showHidePwd(true)
        updateVerifyType(initVerifyTpye)
      }
      else -> {
        showHidePwd(false)
        iVerifyType(false, "sms")
      }
    }
  }

  /**
   * Reverses the phone prefill, shows the password again and hides the verification section.
   * selectedVerifyTpye is left unchanged.
   */
  private fun clearUnFocusSuccessState() {
    if (isAutoInputedMobile) {
      requireView().et_login_phone.isFocusable = true
      requireView().et_login_phone.isFocusableInTouchMode = true
      requireView().et_login_phone.isEnabled = true
      requireView().et_login_phone.setText("")
      isAutoInputedMobile = false
    }
    showHidePwd(true)
    updateVerifyType(null)
  }

  //--------------------------输入框焦点改变时(结束)----------------------//
  private fun showHidePwd(isShow: Boolean) {
    // Clearing the password text and rebuilding the watchers keeps the button state in line with
    // the new row set. The SMS row stays visible only when "sms" is selected.
    showHidePwdAnim(isShow)
    requireView().et_login_password.setText("")
    updateMeditor(selectedVerifyTpye != null && TextUtils.equals(selectedVerifyTpye, "sms"))
  }

  /**
   * Returns early when the row is already in the requested state, so repeated calls do not restart
   * the animation. Height is the measured row height plus 10dp in pixels. Example: a 48px row at
   * density 3 animates between 0 and 78.
   */
  private fun showHidePwdAnim(isShow: Boolean) {
    if (isShow && isPwdShowed) return
    if (isShow.not() && isPwdShowed.not()) return
    isPwdShowed = isShow
    val height = requireView().view_login_pwd.measuredHeight + DensityUtil.dp2px(10f)
    showHideAnim(isShow, height, requireView().view_login_pwd, requireView().view_login_below_pwd)
  }

  /**
   * Same guard and height rule as for the password row, applied to the captcha row and the view
   * below it.
   */
  private fun showHideImgcodeAnim(isShow: Boolean) {
    if (isShow && isImgcodeShowed) return
    if (isShow.not() && isImgcodeShowed.not()) return
    isImgcodeShowed = isShow
    val height = requireView().view_login_code_img.measuredHeight + DensityUtil.dp2px(10f)
    showHideAnim(isShow, height, requireView().view_login_code_img, requireView().view_login_below_imgcode)
  }

  //foreground 最后一个控件
  //backgound 需要显示隐藏的控件
  private fun showHideAnim(isShow: Boolean, totalHeight: Int, backgroundView: View, foregroundView: View) {
    // Counts up from 0 to totalHeight when showing and down from totalHeight to 0 when hiding,
    // over 400 ms.
    val valueAnimator = if (isShow) ValueAnimator.ofInt(0, totalHeight) else ValueAnimator.ofInt(totalHeight, 0)
    valueAnimator.duration = 400
    // Each animated value goes to ShowHideAnimListener together with both views and the direction.
    valueAnimator.addUpdateListener(ShowHideAnimListener(foregroundView, isShow, backgroundView))
    valueAnimator.start()
  }

  /**
   * Setting "" instead of null still makes the text watcher return early.
   */
  override fun iClearAllInput() {
    currentEditTextUnFocusSeccessed = ""
    clearUnFocusSuccessState()
  }

  override fun onClick(v: View) {
    super.onClick(v)
    when (v.id) {
      R.id.rootView_login_person -> {
        // Tapping the background clears focus from the identifier, which runs the unfocus check.
        if (requireView().et_login_user!!.hasFocus()) requireView().et_login_user!!.clearFocus()
      }
      R.id.iv_login_password_secret -> {
        // Checked shows the password as visible text; unchecked masks it. The cursor is then moved
        // to the end.
        if (!requireView().iv_login_password_secret.isChecked) requireView().et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        else requireView().et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        requireView().et_login_password.setSelection(requireView().et_login_password!!.text.toString().length)
      }
      R.id.btn_login_enter -> clickLoginBtn()
      // The page title depends on currentType; any type other than enterprise or personal gets "".
      R.id.tv_login_forgetpwd -> mPresenter.loginPageOtherRouter("personal", "forgetPwd", if (TextUtils.equals(currentType, "enterprise")) getString(R.string.forget_pwd_enterprise_standard) else if (TextUtils.equals(currentType, "personal")) getString(R.string.forget_pwd_personal_standard) else "", activity)
      R.id.tv_login_register -> {
        // For scene "01", all input is cleared before opening registration.
        if (sceneType == "01") iClearAllInput()
        mPresenter.loginPageOtherRouter("personal", "register", if (TextUtils.equals(currentType, "enterprise")) getString(R.string.register_company_sclogin) else if (TextUtils.equals(currentType, "personal")) getString(R.string.register_person_sclogin) else "", context)
      }
      R.id.fl_captcha_img -> iShowImageCode()
      R.id.btn_smsconfirm_sms -> {
        // While the captcha row is shown, an SMS code cannot be requested without a captcha.
        // isAutoInputedMobile goes out as isSensitive, and the captcha is sent only when its row
        // is shown.
        if (isImgcodeShowed && TextUtils.isEmpty(requireView().et_smsconfirm_img.text.toString())) return ToastTools.showToast(getString(R.string.please_img_verify_code))
        val bean = SCLoginSmsCodeRequestBean(
          requireView().et_login_user.text.toString(),
          requireView().et_login_password.text.toString(),
          false,
          nsrsbh = null,
          bsrType = null,
          bdgxId = null,
          isSensitive = isAutoInputedMobile,
          sjhm = requireView().et_login_phone.text.toString(),
          captcha = if (isImgcodeShowed) requireView().et_smsconfirm_img.text.toString() else null
        )
        mPresenter.requestLoginCode("personal", sceneType, "sms", false, bean)
      }
    }
  }


  /**
   * Scene "01": the first press with no choice only calls iVerifyType(false, "sms"); a press after
   * a choice logs in with appPersonFakeLogin. Scene "02": no choice logs in with appPersonVerify;
   * "face" runs the agreement step and then ClickLoginBtnAction; "sms" needs a non-empty SMS code,
   * then the agreement step, then appPersonLogin. Any other combination does nothing.
   */
  private fun clickLoginBtn() {
    if (isImgcodeShowed && TextUtils.isEmpty(requireView().et_smsconfirm_img.text.toString())) return ToastTools.showToast(getString(R.string.please_img_verify_code))
    var solutionId = ""
    var isRegisted: Boolean
    when (sceneType) {
      "01" -> { //未注册
        isRegisted = false
        when (selectedVerifyTpye) {
          null -> iVerifyType(false, "sms")
          else -> {
            solutionId = "appPersonFakeLogin"
            requestLogin(solutionId, isRegisted)
          }
        }
      }
      "02" -> { //已注册
        isRegisted = true
        when (selectedVerifyTpye) {
          null -> {//正常登录阶段
            solutionId = "appPersonVerify"
            requestLogin(solutionId, isRegisted)
          }
          "face" -> {//二次确认阶段(刷脸)
            // The agreement step gets the login ticket and xyDm "02", and drives the loading
            // indicator through loadingAction.
            xyqd(
              agreementUtil,
              mContext!!,
              mPresenter.getSsoLoginTgc(),
              bsrType = null,
              bdgxId = null,
              xyDm = "02",
              loadingAction = { showLoading -> iShowLoading(showLoading) },
              agreeAction = ClickLoginBtnAction(this))    // then the face terms and the face-login choice
          }
          "sms" -> {//二次确认(短信)
            if (TextUtils.isEmpty(requireView().et_smsconfirm_sms.text.toString())) return ToastTools.showToast("请输入短信验证码")
            solutionId = "appPersonLogin"
            xyqd(
              agreementUtil,
              mContext!!,
              mPresenter.getSsoLoginTgc(),
              bsrType = null,
              bdgxId = null,
              xyDm = "02",
              loadingAction = { showLoading -> iShowLoading(showLoading) },
              agreeAction = { requestLogin(solutionId, isRegisted) })
          }
        }
      }
    }
  }

  /**
   * Asks for the available face types with the login ticket. On success the response is cast to a
   * list and offered in the dialog; on failure it is cast to a String and shown as a toast. Called
   * from biometricLoginVerifyState when the account is blacklisted.
   */
  fun registerFace() {
    iShowLoading(true)
    RequestFaceType("", "personal", mPresenter.getSsoLoginTgc())
      .setOnResponseListener(object : RequestBase.OnResponseListener {
        override fun onSuccess(requestTag: String?, response: Any?) {
          iShowLoading(false)
          showFaceSelectDialog(response as List<String>?)
        }

        override fun onFailure(requestTag: String?, response: Any?) {
          iShowLoading(false)
          iShowToast(response as String)
        }
      })
      .startRequest()
  }

  private fun showFaceSelectDialog(typeList: List<String>?) {
    // A null or empty list shows no dialog.
    if (typeList == null || typeList.size == 0) return
    val dialog = FaceSelectDialog()
    dialog.setBtnConfirmText("前往验证")
    dialog.setBtnCancelStr("暂不实名")
    dialog.setFaceType(typeList)
    // The confirm button is handled by FaceSelectConfirm, which gets this fragment and the dialog.
    dialog.setOnPositiveButtonClick(FaceSelectConfirm(this, dialog))
    dialog.setRemindInfo("请选择刷脸验证登录方式")
    dialog.show(childFragmentManager, javaClass.name)
  }

  /**
   * Logs in as registered with appPersonScanLogin. Reached from iWeChatFaceSuccess and from the FX
   * certificate listener.
   */
  fun registerLoginFace() = requestLogin("appPersonScanLogin", true)

  private fun requestLogin(solutionId: String, isRegisted: Boolean) {
    // Gathers every field into the bean. The captcha is included only while its row is shown, and
    // isAutoInputedMobile marks a server-filled phone number.
    val bean = SCLoginRequestBean(
      null,//未知字段
      requireView().et_login_user.text.toString(),
      requireView().et_login_password.text.toString(),
      requireView().et_smsconfirm_sms.text.toString(),
      if (isImgcodeShowed) requireView().et_smsconfirm_img.text.toString() else null,
      "app",
      solutionId,
      isAutoInputedMobile,
      null,
      requireView().et_login_phone.text.toString(),
      null,
      null
    )

    // The presenter gets the current sceneType together with the registered flag chosen by the
    // caller.
    mPresenter.requestLogin("personal", sceneType, isRegisted, bean)
  }

  //--------------------点击获取短信验证码时-------------------
  override fun onSmsCountDown(seconds: Int) {
  }

  /**
   * The presenter starts or ends the SMS countdown; calls that arrive while the fragment is not
   * visible are ignored.
   */
  override fun iShowCountDown(isShow: Boolean) {
    if (!isVisible) return
    if (isShow) meditorSmsCountDown?.startCountDown() else meditorSmsCountDown?.finishCountDown()
  }

  override fun iShowSmgHint(smsHint: String?) {
  }

  override fun iShowImageCode() {
    // An image code is requested with no bean; the result comes back in getImageCaptchCodeSuccess.
    mPresenter.requestLoginCode("personal", sceneType, "image", false, null)
  }

  override fun getImageCaptchCodeSuccess(imageUrl: String) {
    if (!isVisible) return
    // The first success expands the captcha row; later ones only reload the image, and a failed
    // load shows the error drawable.
    showHideImgcodeAnim(true)
    Glide.with(this).load(imageUrl).error(R.drawable.code_image_error).into(requireView().iv_captcha_img)
  }

  override fun iWeChatFaceSuccess() {
    registerLoginFace()
  }

  override fun iVerifyType(isInBlackList: Boolean, verifyTpye: String?) {
    // The type is stored before the dialog so that doEditTextUnFocusSuccess can apply it again
    // later. For a blacklisted account the notice is shown first, then the choices are updated.
    initVerifyTpye = verifyTpye
    if (isInBlackList) {
      TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
        .setConfrimText("确定")
        .setContent("根据税务机关要求，您需要进行刷脸验证后才能登录。")
        .show()
    }

    updateVerifyType(verifyTpye)
  }

  /**
   * "sms" or "face" shows only that option, selects it and removes its click handler.
   * "sms_and_face" shows both, preselects face and lets taps switch between them. Anything else,
   * including null, hides the section and the SMS row but leaves selectedVerifyTpye unchanged.
   */
  private fun updateVerifyType(verifyTpye: String?) {
    when (verifyTpye) {
      "sms" -> {
        requireView().ll_verify_type.visibility = View.VISIBLE
        requireView().ll_verify_sms.visibility = View.VISIBLE
        requireView().ll_verify_face.visibility = View.GONE
        setVerifyTypeSmsSelected()
        requireView().ll_verify_sms.setOnClickListener(null)
      }
      "face" -> {
        requireView().ll_verify_type.visibility = View.VISIBLE
        requireView().ll_verify_sms.visibility = View.GONE
        requireView().ll_verify_face.visibility = View.VISIBLE
        setVerifyTypeFaceSelected()
        requireView().ll_verify_face.setOnClickListener(null)
      }
      "sms_and_face" -> {
        requireView().ll_verify_type.visibility = View.VISIBLE
        requireView().ll_verify_sms.visibility = View.VISIBLE
        requireView().ll_verify_face.visibility = View.VISIBLE
        setVerifyTypeFaceSelected()
        requireView().ll_verify_sms.setOnClickListener { setVerifyTypeSmsSelected() }
        requireView().ll_verify_face.setOnClickListener { setVerifyTypeFaceSelected() }
      }
      else -> {
        requireView().ll_verify_type.visibility = View.GONE
        requireView().view_login_code_sms.visibility = View.GONE
      }
    }
  }

  private fun setVerifyTypeSmsSelected() {
    // Selecting SMS highlights its icon and text, greys out face and shows the SMS-code row;
    // selecting face does the reverse and hides that row.
    selectedVerifyTpye = "sms"
    requireView().iv_verify_sms_icon.setImageResource(R.drawable.verify_sms_selected)
    requireView().tv_verify_sms_text.setTextColor(resources.getColor(R.color.colorPrimary))
    requireView().iv_verify_face_icon.setImageResource(R.drawable.verify_face_unselected)
    requireView().tv_verify_face_text.setTextColor(resources.getColor(R.color.text_gray_sclogin))
    requireView().view_login_code_sms.visibility = View.VISIBLE
  }

  private fun setVerifyTypeFaceSelected() {
    selectedVerifyTpye = "face"
    requireView().iv_verify_sms_icon.setImageResource(R.drawable.verify_sms_unselected)
    requireView().tv_verify_sms_text.setTextColor(resources.getColor(R.color.text_gray_sclogin))
    requireView().iv_verify_face_icon.setImageResource(R.drawable.verify_face_selected)
    requireView().tv_verify_face_text.setTextColor(resources.getColor(R.color.colorPrimary))
    requireView().view_login_code_sms.visibility = View.GONE
  }

  override fun iOpenSetPwdAfterFakeLogin(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String) {
    if (!isVisible) return
    // The page is opened for a result; activityResult continues the login when it returns.
    GStandardRouterUtil.openRouterOnlineParamsForResult(context!!, title, onlineParamsKey, defaultUrl, true, tgc, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_SET_PWD_AFTER_FAKE_LOGIN)//设置密码
  }

  override fun iOpenResetPwd(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String) {  }

  fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results that arrive while the fragment is not visible are dropped.
    if (!isVisible) return
    when (requestCode) {
      SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_SET_PWD_AFTER_FAKE_LOGIN -> {
        // After the set-password page opened with this code returns, login continues automatically
        // whatever resultCode is.
        requestLogin("appPersonAutoLogin", true)
      }
      // FXCertUtil processes the certificate page result, and its listener continues with
      // registerLoginFace.
      SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_FX_CERT -> {
        FXCertUtil(activity!!, mPresenter.getSsoLoginTgc())
          .setCertListener { registerLoginFace() }
          .onActivityResultFromCertH5(requestCode, resultCode, data)
      }
    }
  }

  override fun lazyLoad() {
    // With biometrics enabled for "personal" and a stored last login, the stored identifier is
    // checked at once with the biometric flag; otherwise the identifier field gets focus.
    if (ScBiometricUtil.isBiometricOpen() && ScBiometricUtil.isFingerprintOpen(activity!!, "personal") && lastLoginSuccessInfo != null) {
      mPresenter.requestEditTextUnFocus(currentType, lastLoginSuccessInfo!!.zjhm, true)
    } else {
      zjhmRequestFocus()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The countdown is released in onDestroy, so it outlives onDestroyView; its callbacks
    // therefore use view?.
    meditorSmsCountDown?.onDestroyed()
  }

  companion object {
    /**
     * Stores loginCodeType in the arguments so that onViewCreated can read it.
     */
    fun newInstance(loginCodeType: String): SCLoginPersonFragment {
      val fragment = SCLoginPersonFragment()
      val args = Bundle()
      args.putString("loginCodeType", loginCodeType)
      fragment.arguments = args
      return fragment
    }
  }

  override fun iLoginSuccess() {
    // Saves the identifier for the next prefill, sets the login-success result code and finishes
    // the activity.
    ScLoginUtil.saveLastLoginSuccessInfoForPerson(LastLoginSuccessInfoForPerson().apply { this.zjhm = requireView().et_login_user.text.toString() })
    activity?.run {
      setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
      finish()
    }
  }

  override fun verifyBiometricLoginSuccess() {
    // The presenter checks the verify state for "personal", and its answer comes back in
    // biometricLoginVerifyState.
    mPresenter.checkVerifyState("personal", true)
  }

  override fun verifyBiometricLoginFail() {
    zjhmRequestFocus()
  }

  override fun biometricSwitchStateInvalid(msg: String?) {
    // Shows the message and turns the fingerprint switch off for "personal".
    TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP).setConfrimText("我知道了").setContent(msg).show()
    ScBiometricUtil.setFingerprintSwitchStatus(false, "personal")
  }

  override fun biometricLoginVerifyState(isInBlackList: Boolean) {
    // A blacklisted account goes through face registration; otherwise login continues with
    // appPersonFPLogin.
    if (isInBlackList) registerFace() else requestLogin("appPersonFPLogin", true)
  }

  /**
   * Assigned in initViews and passed to SecurityKeyBoardUtil in onPause and onDestroyView.
   */
  private var windowFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null
}
