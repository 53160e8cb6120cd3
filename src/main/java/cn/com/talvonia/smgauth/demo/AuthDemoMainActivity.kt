/*
 * Main screen. On every creation it asks for the fingerprint permission, and it offers buttons
 * that open the login page or the auth settings for the account key "login_account_id".
 */
package cn.com.talvonia.smgauth.demo

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.app.ActivityCompat

import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.common.AuthBaseActivity

class AuthDemoMainActivity : AuthBaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_demo_main)

        initViews()

        //申请指纹权限
        ActivityCompat.requestPermissions(
            this@AuthDemoMainActivity,
            arrayOf(Manifest.permission.USE_FINGERPRINT),
            5
        )
    }

    private fun initViews() {
        findViewById<Button>(R.id.btn_go_login).setOnClickListener(this)
        findViewById<Button>(R.id.btn_auth_setting).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_go_login -> {
                // The main screen is not finished, so pressing back from the login page returns
                // here.
                startActivity(Intent(this, AuthDemoLoginActivity::class.java))
            }
            R.id.btn_auth_setting -> {
                AuthUtil.startAuthSetting(this, "login_account_id")
            }
        }
    }
}
