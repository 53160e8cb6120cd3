/*
 * Carries the prompt text, highlighted phrases, their URLs and button labels for a privacy-policy
 * dialog, and implements Serializable. Assigning either highlight string also sets its web title
 * with the 《》 marks removed, so 《隐私政策》 yields 隐私政策.
 */
package cn.com.talvonia.gstandard.common.init.bean

import java.io.Serializable

//隐私协议展示bean
class PrivacyPolicyBean(
        val privacyPolicyStr: String
)  : Serializable {

    var privacyPolicyHighLightStr: String? = null//隐私政策高亮文案
        set(value){
            // Assigning null also resets the web title to null, because replaceMark returns null
            // for null input.
            privacyPolicyWebTitle = replaceMark(value)
            field = value
        }

    var userAgreementHighLightStr: String? = null//用户协议高亮文案
        set(value){
            userAHighLightWebTitle = replaceMark(value)
            field = value
        }

    var privacyPolicyHighLightUrl: String? = null//隐私政策高亮点击webUrl

    var userAgreementHighLightUrl: String? = null//用户协议高亮点击webUrl

    var privacyPolicyWebTitle: String? = null//隐私政策的webTitle
    var userAHighLightWebTitle: String? = null//用户协议的webTitle


    var title: String = "温馨提示"//标题
    var agreeText: String = "同意"//同意文案
    var disagreeText: String = "退出"//拒绝文案


    //去掉书名号《》
    private fun replaceMark(text: String?): String?{
        if(text != null){
            return text
                    .replace("《", "")
                    .replace("》", "")
        }
        return null
    }


}
