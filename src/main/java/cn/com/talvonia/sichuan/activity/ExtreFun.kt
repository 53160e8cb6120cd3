/*
 * Helpers for reading an EditText's text without surrounding whitespace, as an extension and as a
 * plain function named trimTextOf for Java callers, plus a logout that shows no loading dialog.
 */
package cn.com.talvonia.sichuan.activity

import android.content.Context
import android.widget.EditText
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil

//为编辑框扩展获取输入字符串的方法
fun EditText.getTrimText(): String {
    return this.getText().toString().trim()
}

//获取编辑框去掉首尾空白的输入
@JvmName("trimTextOf")
fun getTrimText(editText: EditText): String = editText.getTrimText()

//退出登录（不显示加载框）
fun logout(context: Context) = GStandardLogoutUtil.logout(context, false)
