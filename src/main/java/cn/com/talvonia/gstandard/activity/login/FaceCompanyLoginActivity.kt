/*
 * Runs a company login screen where the user types a taxpayer identification number, picks one of
 * the roles returned for it, and then submits. When the number field loses focus with more than 14
 * characters, the role list is fetched through faceLoginProvider, or taken from roleList when the
 * number matches lastInputNsrsbh, and shown in a picker. Picking a role fills the role row and
 * sets selectedRoleBean. MeditorView watches the number field and the role text and writes the
 * login button's state into the button tag R.id.enable. An enabled click calls login(), then
 * loginSuccess() posts LogInOutEvent, sets the result and finishes.
 */
package cn.com.talvonia.gstandard.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginProvider
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.activity.login.router.RoleListCallBack
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.user.RoleUtil
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.SoftInputUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import org.simple.eventbus.EventBus

/**
 * Implements OnOptionsSelectListener so that showRoleList can pass the activity itself as the
 * picker's selection listener.
 */
class FaceCompanyLoginActivity : AppBaseActivity(), OptionsPickerView.OnOptionsSelectListener {

    /**
     * Resolved from the router in onCreate, so no method that uses it may run before onCreate.
     */
    private lateinit var faceLoginProvider: FaceLoginProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_company_login)
        // The router must return a FaceLoginProvider for this path, otherwise the cast throws.
        faceLoginProvider = SMGPathRouterBox.getInstance().getService("smg://login/app/faceLoginProvider") as FaceLoginProvider

        // Runs after setContentView because every step in initView looks up views in that layout.
        initView()
    }

    private fun initView() {
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title), this)
        onShowCenterTitle("企业登录")
        onShowTitleButton(R.drawable.ic_back_standard, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")

        // Each watched view is judged by onCheckView, and onEnable receives the resulting enable
        // state for the login button.
        val meditorView = MeditorView.obtain()
        meditorView.addView(findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable)
        meditorView.addView(findViewById(R.id.tv_login_role) as TextView)
        meditorView.setOnMeditorListener(object : MeditorView.OnCheckViewListener {
            override fun onCheckView(view: View): Boolean {
                if (view.id == R.id.et_login_nsrsbh) {
                    // The role is dropped only when the role row is visible and the number differs
                    // from the last successfully fetched one, so the empty role text then fails
                    // its own check below.
                    val nsrsbh = (view as EditText).text.toString()
                    // 纳税人识别号变更后清空已选身份
                    if ((findViewById(R.id.rl_login_role) as RelativeLayout).visibility == View.VISIBLE && !TextUtils.isEmpty(lastInputNsrsbh) && !TextUtils.equals(lastInputNsrsbh, nsrsbh)) {
                        (findViewById(R.id.rl_login_role) as RelativeLayout).visibility = View.GONE
                        (findViewById(R.id.tv_login_role) as TextView).text = ""
                    }
                    // The number counts as filled only above 14 characters, so 15 or 18 characters
                    // pass and 14 fails.
                    return nsrsbh.length > 14
                }
                // Every other watched view, here only the role text, counts as filled when its
                // text is non-empty.
                return !TextUtils.isEmpty((view as TextView).text)
            }
        }, object : MeditorView.onEnableListener {
            // The state lives in a tag rather than View.setEnabled, so the button still receives
            // clicks and its handler reads the tag to decide what to do.
            override fun onEnable(enable: Boolean) {
                (findViewById(R.id.btn_login_enter) as Button).setTag(R.id.enable, enable)
                (findViewById(R.id.btn_login_enter) as Button).setBackgroundResource(if (enable) R.drawable.shape_arc_blue_standard else R.drawable.shape_button_disable_standard)
            }
        })


        (findViewById(R.id.tv_login_role) as TextView).setOnClickListener {
            // Taking focus away from the number field fires its focus listener, which loads or
            // re-shows the role list.
            if ((findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).hasFocus()) {
                (findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).clearFocus()
            }
        }

        (findViewById(R.id.ll_root_view) as LinearLayout).setOnClickListener {
            // Background taps do nothing once the button is enabled; otherwise they clear focus to
            // trigger the role lookup.
            val enabled = (findViewById(R.id.btn_login_enter) as Button).getTag(R.id.enable) as Boolean
            if (enabled) {
                return@setOnClickListener
            }
            if ((findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).hasFocus()) {
                (findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).clearFocus()
            }
        }

        (findViewById(R.id.btn_login_enter) as Button).setOnClickListener {
            // A click on the disabled button also clears focus, so the user still reaches the role
            // picker.
            val enabled = (findViewById(R.id.btn_login_enter) as Button).getTag(R.id.enable) as Boolean
            if (enabled) {
                login()
            } else {
                if ((findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).hasFocus()) {
                    (findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).clearFocus()
                }
            }
        }

        (findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable).setOnFocusChangeListener { view, b ->
            val identificationNumberTextView = findViewById(R.id.et_login_nsrsbh) as EditTextWithDeleteUnSelectable
            val nsrsbh = identificationNumberTextView.text.toString()
            // The lookup runs only when focus is lost, not on every keystroke.
            if (!b) {
                //网络获取
                if (nsrsbh.length > 14) {
                    SoftInputUtil.hideSoftInput(view)
                    // 同一纳税人识别号只请求一次
                    if (!TextUtils.isEmpty(lastInputNsrsbh) && TextUtils.equals(lastInputNsrsbh, nsrsbh)) {
                        // Same number as the last successful fetch, so the cached list is shown
                        // again without a network call.
                        showRoleList(roleList)
                    } else {
                        faceLoginProvider.getRoleList(this, nsrsbh, object : RoleListCallBack {
                            override fun onSuccess(roleBeans: ArrayList<StandardRoleBean>?) {
                                // Cache and number are updated only on success, so a failed
                                // request is repeated on the next focus loss.
                                roleList = roleBeans
                                lastInputNsrsbh = nsrsbh
                                showRoleList(roleBeans)
                            }

                            override fun showLoading(isShow: Boolean) {
                                iShowLoading(isShow)
                            }

                            override fun showDialog(message: String?) {
                                if (!TextUtils.isEmpty(message)) {
                                    TalvoniaAlertDialog(this@FaceCompanyLoginActivity)
                                            .setContent(message)
                                            .show()
                                }
                            }

                            override fun showToast(message: String?) {
                                iShowToast(message)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * 选择身份
     */
    private var selectedRoleBean: StandardRoleBean? = null
    /**
     * Requires a selected role and throws otherwise; the button only becomes enabled after
     * onOptionsSelect has filled the role text and set selectedRoleBean together.
     */
    private fun login() {
        faceLoginProvider.loginCompany(this, selectedRoleBean!!, object : LoginCallBack {
            override fun showLoading(isShow: Boolean) {
                iShowLoading(isShow)
            }

            override fun showDialog(message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    TalvoniaAlertDialog(this@FaceCompanyLoginActivity)
                            .setContent(message)
                            .show()
                }
            }

            override fun showToast(message: String?) {
                iShowToast(message)
            }

            override fun requestLoginSuccess(loginResponse: LoginResponseBean) {
                loginSuccess(loginResponse)
            }

            // A failure leaves the screen unchanged; any message reaches the user through
            // showDialog or showToast.
            override fun requestLoginFailure() {

            }
        })
    }


    /**
     * lastInputNsrsbh : 上次输入纳税人识别号
     */
    var lastInputNsrsbh: String? = null
    /**
     * Roles for lastInputNsrsbh; onOptionsSelect indexes this list by picker position, so it must
     * stay in the order the picker was built from.
     */
    var roleList: ArrayList<StandardRoleBean>? = null

    /**
     * 显示账号角色列表
     */
    fun showRoleList(roles: ArrayList<StandardRoleBean>?) {
        // A null list shows no picker.
        if (roles == null) {
            return
        }
        val roleOptions: ArrayList<String> = ArrayList()
        // Labels are built in the same order as roles, so picker index 2 maps back to roles[2].
        roleOptions.addAll(roles.map({ team -> RoleUtil.getRoleAndMobile(team) }))
        val optionsPickerView = OptionsPickerView<String>(this)
        optionsPickerView.setPicker(roleOptions, 16)
        optionsPickerView.setCyclic(false)
        optionsPickerView.setCancelable(true)
        optionsPickerView.setOnoptionsSelectListener(this)
        // The picker opens with the first role preselected.
        optionsPickerView.setSelectOptions(0)
        optionsPickerView.show()
    }

    fun loginSuccess(responseBean: LoginResponseBean) {
        // The loading indicator covers the follow-up work that GStandardLoginUtil.loginSuccess
        // does after the login response.
        iShowLoading(true)
        GStandardLoginUtil.loginSuccess(this@FaceCompanyLoginActivity, responseBean, object : INetResultListener {
            override fun iResultSuccess(response: NetResponse<*>?, tag: String) {
                iShowLoading(false)

                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)

                finish()
            }

            // Failure takes the same path as success: it posts the login event, sets the
            // login-success result code and finishes.
            override fun iResultFailure(ex: NetException, tag: String) {
                iShowLoading(false)

                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
                finish()
            }

            override fun iResultStart(tag: String) {
            }
        })
    }

    /**
     * options1 is the picked row, used as an index into roleList; an empty or null list returns
     * true without selecting anything.
     */
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        if (roleList == null || roleList!!.isEmpty()) return true
        val roleBean: StandardRoleBean = roleList!![options1]
        // 证书校验
        if (RoleUtil.isNeedCert(roleBean) && !RoleUtil.isCerted(roleBean)) {
            ToastTools.showToast(R.string.role_uncert_tip)
            // A role that needs a certificate but has none shows a tip and returns false without
            // storing the role or filling the role row.
            return false
        }
        (findViewById(R.id.rl_login_role) as RelativeLayout).visibility = View.VISIBLE
        (findViewById(R.id.tv_login_role) as TextView).text = RoleUtil.getNameAndRole(roleBean)
        selectedRoleBean = roleBean
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The provider is released after the activity's own teardown.
        faceLoginProvider.onDestroy()
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; all input comes from the user on
         * this screen.
         */
        @JvmStatic fun start(context: Context) {
            val intent = Intent(context, FaceCompanyLoginActivity::class.java)
            context.startActivity(intent)
        }
    }

}
