/*
 * Holds the userName, path and type fields of a WeChat mini-program request.
 */
package cn.com.talvonia.sclogin.common.cert

data class WeChatMiniProgramReqBean(
    /**
     * 原始微信小程序id
     */
    var userName: String?,
    var path: String?,
    /**
     * 类型
     */
    var type: String?
) {

}
