/*
 * Login screen for the fixed account key "login_account_id". When the app lock is on, it starts
 * the gesture-and-fingerprint check at once and shows two buttons: one retries that check and one
 * opens a fingerprint dialog instead. Both paths end in authSuccessed: the full check reports back
 * through onActivityResult and the dialog through its listener. When the lock is off, both buttons
 * are hidden and no check runs.
 */
package cn.com.talvonia.smgauth.demo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import cn.com.talvonia.smgauth.AuthPageConfigBean
import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.authpage.AuthAlertDialog
import cn.com.talvonia.smgauth.common.AuthBaseActivity
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil

class AuthDemoLoginActivity : AuthBaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_demo_login)

        //如果开启了应用锁，登录页面就执行认证功能
        if (AuthUtil.isAuthEnable(this, "login_account_id")) {
            // Runs before initViews, so the check is launched while the buttons are still being
            // set up.
            startAuthInLoginPage()
        }
        initViews()
    }

    private fun initViews() {
        //按钮控制显示
        if (AuthUtil.isAuthEnable(this, "login_account_id")) {
            findViewById<Button>(R.id.btn_auth).apply {
                visibility = View.VISIBLE
                setOnClickListener(this@AuthDemoLoginActivity)
            }
            findViewById<Button>(R.id.btn_auth_finger_dialog).apply {
                visibility = View.VISIBLE
                setOnClickListener(this@AuthDemoLoginActivity)
            }
        } else {
            findViewById<Button>(R.id.btn_auth).visibility = View.GONE
            findViewById<Button>(R.id.btn_auth_finger_dialog).visibility = View.GONE
        }
    }

    private fun startAuthInLoginPage() {
        // Same settings as those given to AuthUtil.init in AuthDemoApplication: the auth type
        // string with both boolean flags set to true.
        val authPageConfigBean = AuthPageConfigBean(
            true,
            "AUTH_TYPE_FINGER_AND_GESTURE", true
        )
        //启动手势指纹登录验证功能
        AuthUtil.startAuth(
            this,
            authPageConfigBean,
            "login_account_id"
        )
    }

    private fun startFingerAuthDialogInLoginPage() {
        //启动弹窗指纹登录验证功能
        AuthUtil.startFingerAuthDialog(this,
            "login_account_id",
            object : FingerpringUtil.IFingerprintResultListener {
                override fun iAuthSuccessed() {
                    authSuccessed()
                }

                override fun iFailureTooMore() {
                    // After too many failed fingerprint attempts, a warning appears that back
                    // press and outside taps cannot dismiss. Both of its button callbacks are
                    // empty, so the dialog does not move the user anywhere.
                    val dialog =
                        AuthAlertDialog(this@AuthDemoLoginActivity, AuthAlertDialog.WARNING)
                            .setContent("您已超过错误上限，请前往登录").setConfrimText("确定")
                            .setOnTalvoniaDialogClickListener(
                                object : AuthAlertDialog.OnTalvoniaDialogClick {
                                    override fun onClickPositive() {
                                    }

                                    override fun onClickNegative() {
                                    }

                                }
                            )
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }

                // Single failures and cancels change nothing on this page, so the user stays on
                // the login screen.
                override fun iFailure(fingerPermitCountCurrent: Int) {

                }

                override fun iCancel() {

                }

            })
    }

    private fun authSuccessed() {
        // finish() removes the login page, so going back from the main screen does not return
        // here.
        startActivity(Intent(this@AuthDemoLoginActivity, AuthDemoMainActivity::class.java))
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_auth -> {
                startAuthInLoginPage()
            }

            R.id.btn_auth_finger_dialog -> {
                startFingerAuthDialogInLoginPage()
            }
        }
    }

    /**
     * 处理返回结果
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 25 together with result 36889 leads on; any other pair keeps the user
        // on this page.
        if (requestCode == 25) {
            when (resultCode) {
                36889 -> {
                    //手势密码和指纹验证通过后跳转主页
                    authSuccessed()
                }
            }
        }
    }
}
