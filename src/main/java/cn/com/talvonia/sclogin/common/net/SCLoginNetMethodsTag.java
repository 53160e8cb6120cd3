/*
 * String tags passed as the method argument of SCLoginNetMethods calls. Each one becomes the
 * request tag and comes back in the listener's callbacks, so a shared listener can tell which
 * request finished.
 */
package cn.com.talvonia.sclogin.common.net;

public class SCLoginNetMethodsTag {
    public static final String GET_FACE_TYPE = "GET_FACE_TYPE"; //獲取面部識別登錄方式
    public static final String GET_ALI_CERT_INFO = "GET_ALI_CERT_INFO"; //獲取臨時地址
    public static final String REQUEST_ALI_CERT_RESULT = "REQUEST_ALI_CERT_RESULT"; //支付宝实名结果
    public static final String GET_FX_CERT_INFO = "GET_FX_CERT_INFO"; //獲取臨時地址
    public static final String REQUEST_FX_CERT_RESULT = "REQUEST_FX_CERT_RESULT"; //放心企读结果
    public static final String GET_WECHAT_CERT_INFO = "GET_WECHAT_CERT_INFO"; //獲取臨時地址
    public static final String REQUEST_WECHAT_CERT_RESULT = "REQUEST_WECHAT_CERT_RESULT"; //获取微信实名结果
}
