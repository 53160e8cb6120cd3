package cn.com.talvonia.sichuan.activity

import android.widget.EditText

//为编辑框扩展获取输入字符串的方法
fun EditText.getTrimText(): String {
    // Removes leading and trailing whitespace; blank input gives an empty string.
    return this.getText().toString().trim()
}
