/*
 * Registration screen for a company. The four trimmed form values go to a controller that holds
 * this activity as its view, and the controller's success callback swaps the form for a result
 * panel. That panel re-reads the name and phone fields, so they must still hold the submitted
 * values when iRegisterSuccess runs. The title close button finishes with a result code, while the
 * in-page back button finishes without one.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.imps

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.getTrimText
import cn.com.talvonia.sichuan.activity.system.reg.company.define.ICtrlRegisterCompany
import cn.com.talvonia.sichuan.activity.system.reg.company.define.IViewRegisterCompany

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.view.EditTextWithDelete

/**
 * Description:
 * 注册企业界面
 *
 */
@ActivityFinder(R.layout.activity_register_company)
class RegisterCompanyActivity : AppBaseActivity(), IViewRegisterCompany {

    /**
     * Built during construction with this activity as its view, so the controller can call
     * iRegisterSuccess back.
     */
    private val mCtrl: ICtrlRegisterCompany = CtrlRegisterCompanyImps(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        findViewById<Button>(R.id.btn_complete).setOnClickListener(this)
        findViewById<Button>(R.id.btn_back).setOnClickListener(this)
    }

    private fun initTitle() {
        onShowCenterTitle(R.string.title_register_company)
        // The "close" tag given here is the id that onMenuClick matches.
        onShowTitleButton(R.drawable.web_back_icon, TitleDirect.LEFT, TitleType.IMG, "close")
    }

    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        if ("close" == id) {
            // Only the "close" tag ends the screen with result code 36886; other menu ids get only
            // the base handling.
            finishActivity(AcFinishBean.obtain().addResultCode(36886))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_complete -> {
                // Arguments go in the order tax number, name, card id, phone, each trimmed at
                // click time.
                mCtrl.onRegister(
                        getTrimText(findViewById<EditTextWithDelete>(R.id.et_tax_num)),
                        getTrimText(findViewById<EditTextWithDelete>(R.id.et_name)),
                        getTrimText(findViewById<EditTextWithDelete>(R.id.et_card_id)),
                        getTrimText(findViewById<EditTextWithDelete>(R.id.et_phone))
                )
            }
        }
    }

    override fun iRegisterSuccess() {
        findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_result).visibility = View.VISIBLE

        // Mask the first character of the legal representative's name
        val sb = StringBuilder(getTrimText(findViewById<EditTextWithDelete>(R.id.et_name)))
        // Guarded because replace at index 0 of an empty builder would still insert "*". For
        // example, "张三" becomes "*三(法人)", and an empty name gives just "(法人)".
        if (sb.isNotEmpty()) {
            sb.replace(0, 1, "*")
        }
        sb.append("(法人)")

        val name = sb.toString()

        // Keeps everything from index 7, so an 11-digit number yields its last 4 digits; a value
        // shorter than 7 characters makes substring throw.
        val phone = getTrimText(findViewById<EditTextWithDelete>(R.id.et_phone)).substring(7)


        // The fixed parts set the span offsets: the prefix, including its trailing space, is 9
        // characters and " 后4位为 " is 6. For the 6-character name "*三(法人)", the name spans 9–15 and
        // the phone starts at 21.
        val spannableString = SpannableString("初始密码已发送至 " + name + " 后4位为 " + phone + " 的手机，请及时登录并修改密码")
        // The prefix is gray at 15dp (the true flag makes the size dip). Later spans set only
        // color, so the rest keeps the TextView's own size.
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(15, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The name and phone are dark, while the gap between them and the tail up to the string's
        // full length are gray.
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(42, 42, 42)), 9, 9 + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 9 + name.length, 9 + name.length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(42, 42, 42)), 9 + name.length + 6, 9 + name.length + 6 + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(153, 157, 166)), 9 + name.length + 6 + phone.length, spannableString.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_info).text = spannableString
    }
}
