/*
 * Lets the logged-in user change their user name. initview loads the cached user, and MeditorView
 * enables the submit button only while the name field is non-empty. A click sends the new name
 * through the presenter unless it equals the old one. The presenter then calls back with success,
 * failure or timeout, and success and timeout both finish with result 10011.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.imp

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.EditText

import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNamePresenter
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNameView
import cn.com.talvonia.sichuan.activity.logout
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean

import com.app.baseframework.base.plugin.ActivityFinder
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import kotlinx.android.synthetic.main.activity_reset_name.*

@ActivityFinder(R.layout.activity_reset_name)
class ResetNameActivity : AppBaseActivity(), MeditorView.OnCheckViewListener, IResetNameView {
    // Stays empty when the stored userName is null, so the field is then left blank.
    var username = ""
    lateinit var phone: String
    // The presenter receives this activity as the target for its result callbacks.
    private val mPresenter: IResetNamePresenter = ResetNamePresenter(this)

    override fun handleMsg(msg: Message) {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the check below, because initview is what fills username.
        initview()
        this.initMeditor()
        if (username.isNotEmpty()) {
            et_login_name.setText("" + username)
        }
        // Puts the cursor after the prefilled name, or at 0 when it is empty.
        et_login_name.setSelection(et_login_name.text.length)
    }

    private fun initMeditor() {
        val meditor = MeditorView.obtain()
        meditor.addView(et_login_name)
        meditor.setOnCheckViewListener(this)
        // The button's enabled state and style follow the checker result, which comes from
        // onCheckView.
        meditor.setOnEnableListener {
            btn_upload_enter.isEnabled = it
            btn_upload_enter.setTextAppearance(
                    this, if (it) R.style.login_button_style else R.style.login_button_disenable_style)
        }
    }

    fun initview() {
        onShowCenterTitle(R.string.change_name_new)
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, "MENU_CLOSE")
        // Requires the current user to be a UserCommonBean; otherwise the cast throws.
        val user = UserManager.getInstance().currentUser as UserCommonBean
        val name = user.userName
        if (name != null) {
            username = name
        }
        phone = user.mobile
        btn_upload_enter.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_upload_enter -> {
                // An exact comparison with no trimming, so "abc " differs from "abc" and is
                // submitted.
                if ((et_login_name.text.toString()) == username) {
                    iShowToast("新用户名不可与原用户名相同!")
                } else {
                    // Only the name changes here, so the mobile argument is empty.
                    mPresenter.resetPhoneOrName(
                            "",
                            et_login_name.text.toString()
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onCheckView(view: View?): Boolean {
        if (view != null && R.id.et_login_name == view.id) {
            // Any non-empty text passes, including whitespace only.
            if ((view as EditText).text.toString() != "") {
                return true
            }
        }
        return false
    }

    override fun resetPhoneOrNameSuccess() {
        val user = UserManager.getInstance().currentUser as UserCommonBean
        // Writes the new name into the cached user and stores it back in UserManager.
        user.name = et_login_name.text.toString()
        UserManager.getInstance().currentUser = user
        iShowToast("修改用户名成功！")
        // The same code is returned on timeout, so the caller cannot tell the two cases apart by
        // result code.
        setResult(10011)
        finish()
    }

    override fun resetPhoneOrNameFailure(message: String) {
        iShowToast(message)
    }

    override fun iLoginTimeout() {
        // The session expired, so the user is logged out before the screen closes.
        logout(this@ResetNameActivity)
        setResult(10011)
        finish()
    }
}
