/*
 * Checks the field's text when it loses focus; valid text goes to the presenter's
 * requestEditTextUnFocus with the current login type. Invalid text shows a tip dialog, and
 * dismissing it puts focus back on the nsrsbh field.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.view.View
import android.widget.EditText

import cn.com.talvonia.sclogin.activity.login.SCLoginActivity

import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

internal class EditTextFocusChangeListener(val fragment: SCLoginCompanyFragment) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?,
                               hasFocus: Boolean) {
        if (!hasFocus) {
            // Skipped while the host activity is switching tabs or the fragment is hidden; the
            // host must be SCLoginActivity, or the cast throws.
            if ((fragment.activity as SCLoginActivity).isCheckTabDoing || !fragment.isVisible) {
                return
            }
            val editText = v as EditText
            // Requires 9 to 20 uppercase letters or digits: "ABC123456789" passes, while
            // "abc123456789" and "12345678" both fail.
            if (!Regex("^[0-9A-Z]{9,20}$").matches(editText.text)) {
                val mTalvoniaAlertDialog = TalvoniaAlertDialog(
                    fragment.activity,
                    TalvoniaAlertDialog.TIP
                )
                        .setConfrimText("确定")
                        .setContent("您输入信息不符合规范，长度只能输入9至20位，且必须为大写字母或数字。")
                mTalvoniaAlertDialog.setOnDismissListener(NsrsbhDismissListener(this))
                mTalvoniaAlertDialog.show()
                return
            }
            fragment.mPresenter.requestEditTextUnFocus(
                fragment.currentType,
                editText.text.toString(),
                false
            )
        }
    }
}
