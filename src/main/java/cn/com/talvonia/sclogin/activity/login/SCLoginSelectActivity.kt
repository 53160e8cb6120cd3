/*
 * Shows a screen where the user picks a login method, then opens SCLoginActivity with the list of
 * tab names it should show. Both cards send their clicks to onClick. There, the unified card
 * yields one tab, the common card yields company and person tabs, and the login screen is started
 * for a result under REQUEST_CODE_LOGIN.
 */
package cn.com.talvonia.sclogin.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.com.talvonia.sclogin.R
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

open class SCLoginSelectActivity:AppBaseActivity() {

    private val REQUEST_CODE_LOGIN = 37265

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select_sclogin)
        initTitle()
        initViews()
    }

    // 初始化标题栏
    private fun initTitle() {
        val ivTitle: TextView = findViewById(R.id.tv_title)
        ivTitle.text = "选择登录方式"
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        // Passing this routes both card clicks to the onClick override below.
        findViewById<CardView>(R.id.card_login_unity).setOnClickListener(this)
        findViewById<CardView>(R.id.card_login_common).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val intent = Intent(this, SCLoginActivity::class.java)
        val bundle = Bundle()
        val list = ArrayList<String>()
        // A view that matches neither card still launches SCLoginActivity, but with an empty
        // bundle and no tab list.
        when{
            v==findViewById<CardView>(R.id.card_login_unity) ->{
                list.add(SCLoginActivity.TAB_NAME_UNIFY)
                bundle.putStringArrayList(SCLoginActivity.KEY_TAB_LIST, list)
            }
            v==findViewById<CardView>(R.id.card_login_common) ->{
                list.add(SCLoginActivity.TAB_NAME_COMPANY)
                list.add(SCLoginActivity.TAB_NAME_PERSON)
                bundle.putStringArrayList(SCLoginActivity.KEY_TAB_LIST, list)
            }
        }
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_CODE_LOGIN)
    }
}
