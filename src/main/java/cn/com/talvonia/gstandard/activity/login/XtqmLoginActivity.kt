/*
 * Runs a phone-based login screen: the user types a phone number, taps the nsrsbh field to look up
 * a certificate list through the XtqmLoginProvider router service, picks one entry in an
 * OptionsPickerView, enters a pin and taps login. certInfoList and lastPhone cache the last lookup
 * that returned entries, and isResetUi makes sure a phone edit clears the picked entry only once
 * per pick. MeditorView checks the three input fields through onCheckView and enables or disables
 * the login button. A provider login success hands off to GStandardLoginUtil.loginSuccess, after
 * which the activity posts LogInOutEvent, sets its result and finishes.
 */
package cn.com.talvonia.gstandard.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.CertListCallBack
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginBean
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginProvider
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.net.parser.bean.CertInfoBean
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.PattenUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import org.simple.eventbus.EventBus

class XtqmLoginActivity : AppBaseActivity(), MeditorView.OnCheckViewListener, OptionsPickerView.OnOptionsSelectListener {
    /**
     * Holds the list from the last lookup that returned entries. Picker rows are built from this
     * same list in the same order, so a picker index is also an index into this list.
     */
    private var certInfoList: ArrayList<CertInfoBean>? = null
    private var selectedCertInfo: CertInfoBean? = null
    /**
     * True once a phone edit has cleared the shown entry, so later keystrokes skip the clearing.
     * onOptionsSelect sets it back to false.
     */
    private var isResetUi = false
    /**
     * Assigned in onCreate before initView, so every listener registered there can use it.
     */
    lateinit var xtqmLoginProvider: XtqmLoginProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xtqm_login)
        // The service is looked up by path and cast; the cast fails if the router returns anything
        // other than an XtqmLoginProvider.
        xtqmLoginProvider = SMGPathRouterBox.getInstance().getService("smg://login/app/xtqmLoginProvider") as XtqmLoginProvider
        // Must follow setContentView, because initView looks up views from this layout.
        initView()
    }

    private fun initView() {
        mTitleManager = TitleManager.obtain(this.findViewById(R.id.view_container_title), this)
        onShowCenterTitle(getString(R.string.xtqm_login))
        onShowTitleButton(R.drawable.ic_back_standard, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")

        // The views added here are judged by onCheckView on this activity, and the enable listener
        // below turns that result into the login button's enabled state.
        val meditorView = MeditorView.obtain()
        meditorView.addView(findViewById<TextView>(R.id.tv_login_nsrsbh))
        meditorView.addView(findViewById<EditTextWithDeleteUnSelectable>(R.id.et_phone))
        meditorView.addView(findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin))
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                val loginButton = findViewById<Button>(R.id.btn_login_enter)
                loginButton.isEnabled = enable
            }
        })

        (findViewById<CheckBox>(R.id.iv_login_password_secret)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val checkBox = findViewById<CheckBox>(R.id.iv_login_password_secret)
                // A CheckBox flips its checked state before the click listener runs, so unchecked
                // here means the pin should be masked and checked means it should be shown.
                if (!checkBox.isChecked) {
                    findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // Changing inputType can move the cursor, so this puts it back at the end of the
                // current pin text.
                findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin).setSelection(findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin).text.toString().length)
            }
        })


        val editTextWithDeleteUnSelectable = findViewById<EditTextWithDeleteUnSelectable>(R.id.et_phone)
        editTextWithDeleteUnSelectable.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val currentPhone = s.toString()
                // Clears only after a lookup has succeeded (lastPhone is non-empty) and the text
                // now differs from that phone. For example, after a lookup for one number,
                // deleting a single digit clears the nsrsbh, the name and the name row. If the
                // user types the same number again, nothing is restored until the field is tapped.
                if (!isResetUi && !TextUtils.isEmpty(lastPhone) && !TextUtils.equals(currentPhone, lastPhone)) {
                    val nsrTv = findViewById<TextView>(R.id.tv_nsr_name)
                    nsrTv.text = ""
                    findViewById<TextView>(R.id.tv_login_nsrsbh).text = ""
                    findViewById<RelativeLayout>(R.id.rl_nsr_name_container).visibility = View.GONE
                    isResetUi = true
                }
            }
        })
        findViewById<TextView>(R.id.tv_login_nsrsbh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentPhone = findViewById<EditTextWithDeleteUnSelectable>(R.id.et_phone).text.toString()
                // If the phone still matches the last lookup that returned entries, the cached
                // list is reopened and no new query is sent.
                if (!TextUtils.isEmpty(lastPhone) && TextUtils.equals(lastPhone, currentPhone)) {
                    showCertList(certInfoList)
                    return
                }
                if (TextUtils.isEmpty(currentPhone)) {
                    ToastTools.showToast("请输入手机号码。")
                    return
                }
                if (!PattenUtil.isMobile(currentPhone)) {
                    ToastTools.showToast("手机号码格式不正确，请重新输入。")
                    return
                }
                // Reached only when the phone is non-empty and passes PattenUtil.isMobile.
                queryCertListByPhone(currentPhone)
            }
        })
        findViewById<Button>(R.id.btn_login_enter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val loginModel = XtqmLoginBean()
                // The nsrsbh is taken from the text view that onOptionsSelect fills, so it is
                // empty unless an entry has been picked since the last phone change.
                loginModel.nsrsbh = findViewById<TextView>(R.id.tv_login_nsrsbh).text.toString()
                loginModel.sjhm = findViewById<EditTextWithDeleteUnSelectable>(R.id.et_phone).text.toString()
                loginModel.pin = findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_pin).text.toString()
                // The provider reports loading, toasts and dialogs through these callbacks. Only
                // requestLoginSuccess moves the flow on, to loginSuccess.
                xtqmLoginProvider.login(this@XtqmLoginActivity, loginModel, object : LoginCallBack {
                    override fun showLoading(isShow: Boolean) {
                        this@XtqmLoginActivity.iShowLoading(isShow)
                    }

                    override fun showToast(toast: String?) {
                        this@XtqmLoginActivity.iShowToast(toast)
                    }

                    override fun showDialog(message: String?) {
                        if (!TextUtils.isEmpty(message)) {
                            TalvoniaAlertDialog(this@XtqmLoginActivity).setContent(message).show()
                        }
                    }

                    override fun requestLoginSuccess(loginBean: LoginResponseBean) {
                        this@XtqmLoginActivity.loginSuccess(loginBean)
                    }

                    override fun requestLoginFailure() {
                    }

                })
            }

        })
    }


    private fun showCertList(certList: ArrayList<CertInfoBean>?) {
        // Builds one row per entry in the form nsrmc(bsrxm), keeping certList's order. A null list
        // gives an empty picker.
        val list = ArrayList<String>()
        if (certList != null) {
            val temList = ArrayList<String>()
            certList.forEach {
                temList.add(it.nsrmc + "(" + it.bsrxm + ")")
            }
            temList.forEach {
                list.add(it)
            }
        }
        val pvCustomOptions = OptionsPickerView<String>(this)
        pvCustomOptions.setPicker(list, 16)
        pvCustomOptions.setCyclic(false)
        pvCustomOptions.setCancelable(true)
        //监听确定选择按钮
        pvCustomOptions.setOnoptionsSelectListener(this)
        // The first row is preselected each time the picker opens.
        pvCustomOptions.setSelectOptions(0)
        pvCustomOptions.show()

    }

    /**
     * The phone of the last lookup that returned at least one entry. It stays empty until such a
     * lookup happens.
     */
    private var lastPhone = ""

    private fun queryCertListByPhone(phone: String) {
        xtqmLoginProvider.queryCertListByPhone(phone, object : CertListCallBack {
            override fun onSuccess(certList: ArrayList<CertInfoBean>?) {
                // An empty or null result only shows a dialog. certInfoList and lastPhone keep
                // their earlier values, so a previous cache is still usable.
                if (certList == null || certList.isEmpty()) {
                    showDialog("未查询到证书，请确认手机号码是否正确。")
                    return
                }
                // The list is stored before the picker opens, so onOptionsSelect indexes the same
                // list the rows were built from.
                this@XtqmLoginActivity.certInfoList = certList
                lastPhone = phone
                showCertList(certList)
            }

            override fun showLoading(isShow: Boolean) {
                this@XtqmLoginActivity.iShowLoading(isShow)
            }

            override fun showToast(toast: String?) {
                this@XtqmLoginActivity.iShowToast(toast)
            }

            override fun showDialog(message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    TalvoniaAlertDialog(this@XtqmLoginActivity).setContent(message).show()
                }
            }

        })
    }


    fun loginSuccess(responseBean: LoginResponseBean) {
        // Loading is shown for the whole follow-up call and hidden in both result callbacks.
        iShowLoading(true)
        GStandardLoginUtil.loginSuccess(this, responseBean, object : INetResultListener {
            override fun iResultStart(requestTag: String) {
            }

            // Treated the same as success: the event is posted, the login-success result code is
            // set and the screen closes.
            override fun iResultFailure(ex: NetException, requestTag: String) {
                iShowLoading(false)
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
                finish()
            }

            override fun iResultSuccess(netResponse: NetResponse<*>?, requestTag: String) {
                iShowLoading(false)
                // Posted before finish so that listeners on the default EventBus learn of the
                // login.
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
                finish()
            }

        })
    }

    /**
     * A field counts as valid when it meets these rules: the nsrsbh text is non-empty, the phone
     * passes PattenUtil.isMobile, and any other registered view (here the pin) is non-empty.
     * Anything else falls through to false.
     */
    override fun onCheckView(view: View): Boolean {
        when (view.id) {
            R.id.tv_login_nsrsbh -> if (!TextUtils.isEmpty((view as TextView).text)) {
                return true
            }
            R.id.et_phone -> return PattenUtil.isMobile((view as EditText).text.toString())
            else -> if (!TextUtils.isEmpty((view as EditText).text.toString())) {
                return true
            }
        }
        return false
    }

    /**
     * options1 is the chosen row. Because the rows mirror certInfoList's order, it maps directly
     * to the entry whose nsrsbh and nsrmc are shown.
     */
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        // Re-arms the clearing in the phone watcher, so the next edit that moves away from
        // lastPhone removes this pick.
        isResetUi = false
        if (certInfoList != null) {
            val certInfoBean: CertInfoBean? = certInfoList!![options1]
            if (certInfoBean != null) {
                findViewById<TextView>(R.id.tv_login_nsrsbh).text = certInfoBean.nsrsbh
                // The name row is hidden by the phone watcher and shown again here once an entry
                // is picked.
                findViewById<RelativeLayout>(R.id.rl_nsr_name_container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nsr_name).text = certInfoBean.nsrmc
                selectedCertInfo = certInfoBean
            }
        }
        return true
    }
}
