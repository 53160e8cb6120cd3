/*
 * Shows a personal face-login screen where one identity field gates the login button and a click
 * hands that identity to a FaceLoginProvider obtained from the path router. The provider reports
 * back through a LoginCallBack that drives this activity's loading indicator, toasts and dialogs.
 * On a reported success, loginSuccess passes the response to GStandardLoginUtil, then posts a
 * login event, sets the success result code and finishes. The provider must be assigned in
 * onCreate before initView wires the listeners that use it, and it is told when the activity is
 * destroyed.
 */
package cn.com.talvonia.gstandard.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginBean
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginProvider
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import org.simple.eventbus.EventBus

class FacePersonalLoginActivity:AppBaseActivity(),MeditorView.OnCheckViewListener {
    /**
     * Assigned only in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var faceLoginProvider:FaceLoginProvider;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_login)
        // If the router returns an object of another type, or null, this cast throws and the
        // activity fails during creation.
        faceLoginProvider = SMGPathRouterBox.getInstance().getService("smg://login/app/faceLoginProvider") as FaceLoginProvider
        // Must run after setContentView, because every view lookup in initView depends on the
        // inflated layout.
        initView();
    }

    private fun initView() {
        // The title manager is bound to the title container first, so the title text and back
        // button calls that follow have somewhere to draw.
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title),this)
        onShowCenterTitle("个人登录")
        onShowTitleButton(R.drawable.ic_back_standard, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")

        val obtain = MeditorView.obtain()
        // Only the identity field is registered, so the login button's enabled state follows
        // onCheckView for this one view.
        obtain.addView(findViewById<EditTextWithDeleteUnSelectable>(R.id.et_identity))
        obtain.setOnCheckViewListener(this)
        obtain.setOnEnableListener(object : MeditorView.onEnableListener{
            override fun onEnable(isEnble:Boolean) {
                // Called by the mediator with the combined check result, so the button is
                // clickable only while the registered field passes.
                findViewById<Button>(R.id.btn_login_enter).setEnabled(isEnble)
            }
        })
        findViewById<Button>(R.id.btn_login_enter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                faceLoginProvider.loginPersonal(this@FacePersonalLoginActivity,
                        FaceLoginBean().apply {
                            // The identity is read when the button is clicked, not when the field
                            // was last checked.
                            this.identity = findViewById<EditTextWithDeleteUnSelectable>(R.id.et_identity).text.toString()
                        },object:LoginCallBack{
                    override fun showLoading(isShow: Boolean) {
                        this@FacePersonalLoginActivity.iShowLoading(isShow)
                    }

                    override fun showToast(message: String?) {
                        this@FacePersonalLoginActivity.iShowToast(message)
                    }

                    override fun showDialog(message: String?) {
                        // Null or empty messages are dropped, so no blank alert dialog is ever
                        // shown.
                        if(!TextUtils.isEmpty(message)){
                            TalvoniaAlertDialog(this@FacePersonalLoginActivity).setContent(message).show()
                        }
                    }

                    override fun requestLoginSuccess(loginResponse: LoginResponseBean) {
                        loginSuccess(loginResponse)
                    }

                    override fun requestLoginFailure() {
                    }

                })
            }
        })
    }

    fun loginSuccess(responseBean: LoginResponseBean) {
        // This indicator is hidden again in both the success and failure branches below.
        iShowLoading(true)
        // Both outcomes close the screen as logged in
        GStandardLoginUtil.loginSuccess(this@FacePersonalLoginActivity, responseBean, object : INetResultListener {
            override fun iResultStart(tag: String) {
            }

            override fun iResultSuccess(response: NetResponse<*>?, tag: String) {
                iShowLoading(false)
                // The event carries true, and the same event is posted in the failure branch, so
                // listeners see a login either way.
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
                finish()
            }

            override fun iResultFailure(ex: NetException, tag: String) {
                iShowLoading(false)
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS)
                finish()
            }

        })
    }

    // Taxpayer number needs more than 14 characters, other fields must not be empty
    override fun onCheckView(v: View): Boolean {
        if(v.id == R.id.et_login_nsrsbh){
            // A value of 15 characters passes this check, while one of 14 keeps the button
            // disabled.
            return (v as EditText).text.length > 14
        }
        // The cast assumes every registered view is an EditText; any other view type would throw
        // here.
        return !TextUtils.isEmpty((v as EditText).text)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The base teardown runs first, then the provider is notified that this activity is being
        // destroyed.
        faceLoginProvider.onDestroy()
    }
    companion object {
        @JvmStatic
        fun start(context:Context){
            // Starts the screen with a bare intent that carries no extras, so the identity field
            // always opens empty.
            context.startActivity(Intent(context,FacePersonalLoginActivity::class.java))
        }
    }
}
