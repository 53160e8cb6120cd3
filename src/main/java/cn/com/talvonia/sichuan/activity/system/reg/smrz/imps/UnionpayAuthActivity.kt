/*
 * Activity that collects name, phone, ID card and bank account for real-name verification and
 * delegates the work to a controller that uses this activity as its view. On creation it sets the
 * title, wires both buttons and hands the intent extras to the controller, which can prefill
 * fields through iAutoFill. The complete button sends the trimmed inputs to iStartAuth, and
 * iRegisterSuccess returns result 10000.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.imps

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.getTrimText
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.ICtrlUnionpayAuth
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.IViewUnionpayAuth

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType

import kotlinx.android.synthetic.main.activity_unionpay_auth.*

/*银联验证*/
@ActivityFinder(R.layout.activity_unionpay_auth)
class UnionpayAuthActivity : AppBaseActivity(),IViewUnionpayAuth {
    override fun iRegisterSuccess() {
        val mIntent = Intent()
        // The result carries the caller's own extras back to it.
        mIntent.putExtras(intent.extras)
        setResult(10000, mIntent)
        finish()
    }

    override fun iAutoFill(name: String, phone: String, cardID: String) {
        et_phone.text = phone
        et_card_id.text = cardID
        et_name.text = name
    }

    // Field initializers run before onCreate, so the controller exists when onCreate hands it the
    // extras.
    private val mCtrl: ICtrlUnionpayAuth = CtrlUnionpayAuthImps(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        btn_complete.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        mCtrl.iStartParserBundle(intent.extras)
    }

    private fun initTitle() {

        onShowCenterTitle("实名认证")
        onShowTitleButton(R.drawable.web_back_icon, TitleDirect.LEFT, TitleType.IMG, "close")
    }

    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        if (id == "close") {
            // Closing from the title bar finishes with result code 36886, while btn_back finishes
            // without setting any result.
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
                // Arguments go in the order phone, name, bank account, ID card.
                mCtrl.iStartAuth(et_phone.text.toString().trim(), et_name.text.toString().trim(), getTrimText(et_bank_account), et_card_id.text.toString().trim())
            }
        }
    }




}
