/*
 * Splash screen that sends the user straight on to the main screen and finishes itself inside
 * onCreate. Its onActivityResult handles only request code 25. Result 36889 opens the main screen,
 * 36897 and 36898 both open the login page, and 36896 or any other result leaves the screen as it
 * is.
 */
package cn.com.talvonia.smgauth.demo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.common.AuthBaseActivity

class AuthDemoSplashActivity : AuthBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_demo_splash)

        findViewById<Button>(R.id.btn_auth_setting).setOnClickListener(this)

        // Every path out of this screen opens a new activity and then calls finish(), so the
        // splash never stays on the back stack.
        startActivity(Intent(this, AuthDemoMainActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 25) {
            when (resultCode) {
                36889 -> {
                    //认证通过，进入主页
                    startActivity(Intent(this, AuthDemoMainActivity::class.java))
                    finish()
                }
                36896 -> {
                }
                36897 -> {
                    startActivity(Intent(this, AuthDemoLoginActivity::class.java))
                    finish()
                }
                36898 -> {
                    startActivity(Intent(this, AuthDemoLoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_auth_setting -> {
                AuthUtil.startAuthSetting(this, "login_account_id")
            }
        }
    }
}
