/*
 * Runs a person registration screen that gathers name, ID card number, passwords, phone, an image
 * code and an SMS code. Checks and network work go to the controller built from this activity,
 * which answers through the IViewRegisterPerson callbacks below. The code button validates and
 * requests an SMS code, and the result starts or stops the button's 60-second countdown. The
 * complete button validates again, then registers at once only when an earlier auth pass matches
 * the current name, phone and card number; otherwise the controller runs a real-name check that
 * can lead to iStartAuth, the auth activity, and onActivityResult clicking complete again. On
 * success the form is replaced by a masked summary.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.imps

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.getTrimText
import cn.com.talvonia.sichuan.activity.system.reg.person.define.ICtrlRegisterPerson
import cn.com.talvonia.sichuan.activity.system.reg.person.define.IViewRegisterPerson
import cn.com.talvonia.sichuan.activity.system.reg.smrz.imps.UnionpayAuthActivity
import cn.com.talvonia.sichuan.common.constant.ConstantValue

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.signature.ObjectKey
import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType

import kotlinx.android.synthetic.main.activity_register_person.*

/**
 * desc:自然人注册实现类
 */
@ActivityFinder(R.layout.activity_register_person)
class RegisterPersonActivity : AppBaseActivity(), MeditorView.OnCheckViewListener, IViewRegisterPerson {

    // Obtained on first access, which happens in onCreate when the card, phone and code fields are
    // registered with it.
    private val meditorCountDown by lazy { MeditorCountDown.obtain() }
    // The controller receives this activity so it can call back into the view methods below.
    private val mCtrl: ICtrlRegisterPerson = CtrlRegisterPersonImps(this)
    // Set only in onActivityResult; together with authData it decides whether complete can skip
    // the real-name check.
    private var isAuthPassed = false
    // Extras returned by the auth activity, read under the name, phone and cardId keys; null until
    // such a result arrives.
    private var authData: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        // Loads an image code at start so the user can fill it in before requesting the SMS code.
        loadImg()
        iv_refresh.setOnClickListener(this)
        tv_get_verification.setOnClickListener(this)
        btn_complete.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        meditorCountDown.addView(et_card_id)
        meditorCountDown.addView(et_phone)
        meditorCountDown.addView(et_verification)
        meditorCountDown.setOnCheckViewListener(this)
        // The countdown runs on the code button itself, for 60.
        meditorCountDown.setCountDownView(tv_get_verification, 60)
        // The countdown reports enable changes, and the code button's enabled state follows them.
        meditorCountDown.setOnEnableListener { enable ->
            tv_get_verification.isEnabled = enable
        }
    }

    private fun initTitle() {
        onShowCenterTitle("自然人注册")
        onShowTitleButton(R.drawable.web_back_icon, TitleDirect.LEFT, TitleType.IMG, "close")
    }

    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        when (id) {
            "close" -> {
                // The title close button finishes with result code 36886, unlike btn_back, which
                // calls plain finish.
                finishActivity(AcFinishBean.obtain().addResultCode(36886))
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_refresh -> {
                // Each reload uses a new signature, so a fresh image is fetched.
                loadImg()
            }
            R.id.tv_get_verification -> {
                val name = et_name.getTrimText()
                val id = et_card_id.getTrimText()
                val pwd = et_pwd.getTrimText()
                val confirmPwd = et_confirm_pwd.getTrimText()
                val phone = et_phone.getTrimText()
                val imgVerification = et_img_verification.getTrimText()
                val verification = et_verification.getTrimText()
                // true marks this check as a code request; any non-empty string returned is the
                // error shown, and it stops the request.
                val check = mCtrl.iCheckParam(name, id, pwd, confirmPwd, phone, imgVerification, verification, true)
                if (!TextUtils.isEmpty(check)) {
                    iShowToast(check)
                    return
                }
                val mPhone = et_phone.getTrimText()
                val imgCode = et_img_verification.getTrimText()
                mCtrl.iGetVerification(mPhone, imgCode)
            }
            R.id.btn_complete -> {
                val name = et_name.getTrimText()
                val id = et_card_id.getTrimText()
                val pwd = et_pwd.getTrimText()
                val confirmPwd = et_confirm_pwd.getTrimText()
                val phone = et_phone.getTrimText()
                val imgVerification = et_img_verification.getTrimText()
                val verification = et_verification.getTrimText()
                // false marks this check as the final submission.
                val check = mCtrl.iCheckParam(name, id, pwd, confirmPwd, phone, imgVerification, verification, false)
                if (!TextUtils.isEmpty(check)) {
                    iShowToast(check)
                    return
                }
                val localName = authData?.getString("name")
                val localPhone = authData?.getString("phone")
                val localCardId = authData?.getString("cardId")
                val currentName = et_name.getTrimText()
                val currentPhone = et_phone.getTrimText()
                val currentCardId = et_card_id.getTrimText()
                // Registers directly only if auth passed and all three fields still equal the
                // values sent to auth. For example, auth with phone 13800000000 followed by an
                // edit to 13900000000 makes localPhone differ, so the check below runs again.
                if (TextUtils.equals(localName, currentName)
                        && TextUtils.equals(localPhone, currentPhone)
                        && TextUtils.equals(localCardId, currentCardId)
                        && isAuthPassed)
                {
                    iStartRegister()
                } else {
                    val mPhone = et_phone.getTrimText()
                    val mName = et_name.getTrimText()
                    val mId = et_card_id.getTrimText()
                    // The same "201" is passed to onRegister in iStartRegister.
                    mCtrl.iCheckSmrz(mPhone, mName, mId, "201")
                }
            }
            R.id.btn_back -> {
                finish()
            }
        }
    }

    /**
     * 加载图形验证码
     */
    private fun loadImg() {
        // The controller's UUID is sent both as a query parameter and as a Cookie header, and the
        // same UUID is handed to the auth activity.
        val zfbModel = GlideUrl(ConstantValue.EnvironmUrl.getBaseUrl() + "/yhzx-web/api/googleCaptcha?DZSWJ_TGC=" + mCtrl.iGetUUID(),
                LazyHeaders.Builder().addHeader("Cookie", "DZSWJ_TGC=" + mCtrl.iGetUUID()).build())
        // The timestamp signature and skipped memory cache stop Glide from reusing the earlier
        // bitmap for the same URL.
        Glide.with(this)
                .asBitmap()
                .load(zfbModel)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .skipMemoryCache(true)
                .into(iv_img)
    }


    /**
     * 是否获取验证码
     */
    override fun iGetVerificationResult(isGet: Boolean, msg: String) {
        // A successful request starts the countdown, and a failed one finishes it; msg is not used
        // here.
        if (isGet) {
            meditorCountDown?.startCountDown()
        } else {
            meditorCountDown?.finishCountDown()
        }
    }


    /**
     * 提交注册信息进行注册
     */
    override fun iStartRegister() {
        val verification = et_verification.getTrimText()
        val pwd = et_pwd.getTrimText()
        val name = et_name.getTrimText()
        val id = et_card_id.getTrimText()
        val phone = et_phone.getTrimText()
        // The argument order differs from iCheckParam: the code and password come first here.
        mCtrl.onRegister(verification, pwd, name, id, "201", phone)
    }

    /**
     * 注册成功
     */
    override fun iRegisterSuccess() {
        ll_success.visibility = View.VISIBLE
        sv_main_register.visibility = View.GONE
        var nickName = et_name.getTrimText()
        if (nickName.isNotEmpty()) {
            // Masks the first character, so 张三 becomes *三.
            nickName = nickName.replaceRange(0, 1, "*")
        }
        // Keeps the first character and everything from index 17 on; an 18-character number gives
        // 1 character, 16 stars and the last character.
        val card = et_card_id.getTrimText().let { it.substring(0, 1) + "****************" + it.substring(17) }
        // Keeps the first 3 and the last digits, so 13812345678 becomes 138****5678.
        val phone = et_phone.getTrimText().let { it.substring(0, 3) + "****" + it.substring(7, it.length) }
        val des = "$nickName ($card) "
        val spannableString = SpannableString("自然人用户 ${des}注册成功！请使用手机 $phone 登录")
        // The offsets follow the literal text: "自然人用户 " fills 0 to 6, des follows, then
        // "注册成功！请使用手机 " takes 11, then the phone, then the rest. Labels are grey and user data is
        // dark.
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(42, 42, 42)), 6, des.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 6 + des.length, 6 + des.length + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(42, 42, 42)), 6 + des.length + 11, 6 + des.length + 11 + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 6 + des.length + 11 + phone.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_info.text = spannableString
    }

    override fun iStartAuth(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage(msg)
        // Passes uuid, name, phone and cardId; the last three are what complete compares after the
        // user returns.
        builder.setPositiveButton("进行实名认证") { _, _ ->
            val intent = Intent(this, UnionpayAuthActivity::class.java)
            val bundle = Bundle()
            bundle.putString("uuid", mCtrl.iGetUUID())
            bundle.putString("name", et_name.getTrimText())
            bundle.putString("phone", et_phone.getTrimText())
            bundle.putString("cardId", et_card_id.getTrimText())
            intent.putExtras(bundle)
            // 10086 is the request code that onActivityResult checks.
            startActivityForResult(intent, 10086)
        }
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 10086 with result code 10000 counts as passed; any other result leaves
        // the state unchanged.
        if (requestCode == 10086 && resultCode == 10000) {
            isAuthPassed = true
            authData = data?.extras
            // Runs the complete handler again, which now registers directly if the three fields
            // were not edited.
            btn_complete.performClick()
        }
    }


    // Returns true for every view, so no registered field is ever rejected here.
    override fun onCheckView(v: View): Boolean {
        return true
    }

}
