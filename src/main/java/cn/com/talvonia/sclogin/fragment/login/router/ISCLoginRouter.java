package cn.com.talvonia.sclogin.fragment.login.router;

import android.content.Context;

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Describe 登录接口
 **/
public interface ISCLoginRouter extends IProvider {

    /**
     * Login scene codes. Their values "01" to "05" are reused by the third-party scene codes
     * below.
     */
    String TYPE_LOGIN_SCENE_PERSON_UNREGISTER = "01";//个人未注册
    String TYPE_LOGIN_SCENE_PERSON_REGISTER = "02";//个人已注册
    String TYPE_LOGIN_SCENE_COMPANY_UNCHECKIN = "03";//企业未签到
    String TYPE_LOGIN_SCENE_COMPANY_UNREGISTER = "04";//企业未注册
    String TYPE_LOGIN_SCENE_COMPANY_REGISTER = "05";//企业已注册
    String TYPE_LOGIN_SCENE_COMPANY_REGISTER_RESETDPWD = "08";// 重置电子税务局密码（用户名已绑定法人手机号）
    String TYPE_LOGIN_PERSON = "personal";//个人
    String TYPE_LOGIN_COMPANY = "enterprise";//企业
    String TYPE_LOGIN_UNITY = "unity";//一体化
    /**
     * These are the codeType values that requestLoginCode accepts.
     */
    String TYPE_LOGIN_CODE_IMAGE = "image";//图片验证码
    String TYPE_LOGIN_CODE_SMS = "sms";//短信验证码
    String TYPE_LOGIN_CODE_SMS_AND_IMAGE = "smsAndImage";//短信验证码 & 图片验证码
    String TYPE_LOGIN_THIRD = "third";//三方登录接口
    String TYPE_OTHER_FORGET_PWD="forgetPwd";//忘记密码
    String TYPE_OTHER_REGISTER="register";//注册
    /**
     * Role page display mode, either full screen or half screen.
     */
    String TYPE_ROLE_PAGE_FULL="full";//全屏
    String TYPE_ROLE_PAGE_HALF="half";//半屏

    /**
     * These codes share values with the login scene codes, so compare a code only against the set
     * for its own context.
     */
    String TYPE_LOGIN_SCENE_THIRD_JT_PWD = "01";//三方登录接口 缴税 需要输入密码
    String TYPE_LOGIN_SCENE_THIRD_JT_NOPWD = "02";// 三方登录缴税 不需要输入密码

    String TYPE_LOGIN_SCENE_THIRD_SB_PWD = "03";//三方登录接口 申报 需要输入密码
    String TYPE_LOGIN_SCENE_THIRD_SB_NOPWD = "04";//三方登录申报 不需要输入密码
    /**
     * Here "05" means an unregistered enterprise that has to register through a form first, but as
     * a login scene "05" means a registered enterprise.
     */
    String TYPE_LOGIN_SCENE_THIRD_SB_UNREGISTER = "05";// 三方登录申报 企业未注册 需要跳转到表单页面给企业注册 再调用申报接口

    /**
     * "sms" is also the value of TYPE_LOGIN_CODE_SMS, so the field that was read tells which
     * meaning applies.
     */
    String TYPE_LOGIN_VERIFY_TYPE_SMS = "sms";//登录验证 短信验证
    String TYPE_LOGIN_VERIFY_TYPE_FACE = "face";//登录验证 人脸验证
    String TYPE_LOGIN_VERIFY_TYPE_SMS_AND_FACE = "sms_and_face";//登录验证 短信验证&人脸验证

    /**
     * These codes are numeric strings and have to be compared with equals, since "8" and "10" do
     * not sort as numbers.
     */
    String TYPE_COMPANY_BSRTYPE_LSDJ = "10";//临时登记企业
    String TYPE_COMPANY_BSRTYPE_BYJBR = "8";//办业经办人
    String TYPE_COMPANY_BYHBZ_SWWBY = "4";//税务无责任信用

    /**
     * The value matches the constant's name and is passed as the type argument to anything.
     */
    String TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM = "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM";//小程序拉起实名认证

    /**
     * 获取TGC
     *
     * @param type           事件类型
     * @param iscTgcCallBack 返回回调
     */
    void requestTgc(String type, ISCTgcCallBack iscTgcCallBack);


    /**
     * 请求登录RPC接口
     *
     * @param requestBean 请求的数据信息
     * @param httpCall    返回回调
     */
    void requestLogin(String username, final String password, Boolean remember,
                      SCLoginRequestBean requestBean, ISCLoginCallback httpCall);


    /**
     * 用于用户名或者手机号不同来获取验证码的类型
     *
     * @param account       手机号或者用户名
     * @param loginType     登录类型
     * @param codeType      验证码控制类型
     * @param isRefresh     是否是刷新验证码
     * @param requestBean   请求数据信息
     * @param authCodeCall  接口回调
     */
    void requestLoginCode(String account, String loginType, final String codeType, boolean isRefresh, SCLoginSmsCodeRequestBean requestBean, ISCLoginCodeCallback authCodeCall);


    /**
     * 登录界面当编辑框失去焦点时
     *
     * @param account               输入框的内容
     * @param loginType             登录类型：person、enterprise
     * @param editTextUnFocusIFace  数据回调
     */
    void requestEditTextUnFocus(String account, String loginType, ISCLoginEditTextUnFocusCallback editTextUnFocusIFace);

    /**
     * 外部服务跳转
     * @param type              类型
     * @param anything          内容
     * @param context           --跳转接口
     */
    void loginPageOtherRouter(String type, String anything, String titleName,Context context);

    /**
     * Catch-all request. The callback's success payload is an Object, so the caller casts it
     * according to type.
     */
    void anything(String type, String anything,Object object,ISCLoginAnythingCallback callback);
}
