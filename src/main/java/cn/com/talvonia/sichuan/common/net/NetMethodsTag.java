/*
 * Holds the string tags that identify network requests, each a constant with a fixed value. A tag
 * is a plain string, so it can be given as the tag argument of the NetMethodsCommon request
 * methods, which set it on the NetRequest. It can also be given to BaseResponeFilter.check, which
 * copies it into any TokenExpireEvent it posts. Values mix naming styles, such as bannerTag,
 * GET_COMPANY_LIST and JudgeNsrsbh, so a tag must be matched by its exact string.
 */
package cn.com.talvonia.sichuan.common.net;

/**
 * 统一管理tag
 *
 */
public class NetMethodsTag
{
	// banner 轮播图
	public static final String BANNER_TAG = "bannerTag";
	// 绑定企业
	public static final String BIND_COMPANY = "bindCompany";
	// 切换当前企业
	public static final String SWITCH_COMPANY = "switchCompany";
	// 解绑企业
	public static final String UNBIND_COMPANY = "unbindCompany";
	// 当前登陆人对应的可以绑定的企业列表
	public static final String GET_BIND_COMPANYS = "getBindCompanyS";
	// 发送验证码
	public static final String CAPTCH_CODE = "CAPTCH_CODE";
	// 检查找回密码时候的验证码是否正确
	public static final String FIND_PWD = "findPWD";
	// 企业扫码
	public static final String SCAN_LOGIN = "scanLogin";
	// 轮询扫码
	public static final String SCAN_LOGIN_CODE = "scanLoginCode";
	// 当天更新公告 personal 表示个人的消息
	public static final String GET_MESSAGE = "getMessage";
	// 检测瓮征，看看是否注册瓮征
	public static final String CHECK_APPWZ = "checkappwz";
	// 请求静态资源数据包
	public static final String GET_LATEST_INFO = "getLatestInfo";
	// 获取我的企业信息
	public static final String GET_COMPANY_INFO = "getCompanyInfo";
	// 获取闪屏页配置信息
	public static final String GET_LAUNCHER_PAGE = "getLauncherPage";
	// 上传照片
	public static final String SUBMIT_PHOTO = "submitPhoto";

	// 获取企业列表
	public static final String GET_COMPANY_LIST = "GET_COMPANY_LIST";
	// 单点登录信息
	public static final String SSO_LOGIN_INFO = "SSO_LOGIN_INFO";
	// rsa公钥
	public static final String RSA_PUBLIC_KEY = "RSA_PUBLIC_KEY";
	// 免登陆查询
	public static final String LOGIN_UNFOCUS = "LOGIN_UNFOCUS";
	// 角色列表
	public static final String ROLE_LIST = "ROLE_LIST";
	// 短信验证码
	public static final String SMS_CODE = "SMS_CODE";
	// 短信验证码
	public static final String SMS_VERIFICATE_CODE = "smsVerificateCode";
	// 图片验证码
	public static final String CHECK_VERIFICATE_CODE = "checkVerificateCode";
	// 登陆
	public static final String LOGIN = "login";
	// 请求登陆的返回值（为object格式）
	public static final String LOGIN_OBJECT_RESULT = "LOGIN_OBJECT_RESULT";
	// 预登陆
	public static final String PRE_LOGIN = "PRE_LOGIN";
	// 注册账号
	public static final String REGISTER_ACCOUNT = "registerAccount";
	// 修改密码
	public static final String CHANGE_PWD = "changePWD";

	//快报配置信息
	public static final String ONLINE_PARAMS = "onlineParams";

    //判断是否需要授权
    public static final String CHANGE_PRSON = "CHANGE_PRSON";
    /**
     * Together with CHANGE_PRSON, these constants fall under the authorization comment above, and
     * each value repeats its own name.
     */
    public static final String CHANGE_NSR ="CHANGE_NSR";
    public static final String CHANGE_COMPANY="CHANGE_COMPANY";
	public static final String GET_APP_VERSION = "getAppVersion";

	/**
	 * The value JudgeNsrsbh differs in case from the constant name JUDGE_NSRSBH.
	 */
	public static final String JUDGE_NSRSBH = "JudgeNsrsbh";

	//待抵
	public static final String GETQueryDtskOne = "GETQueryDtskOne";
	/**
	 * Both tags under the comment above share the GETQueryDtsk prefix and differ only in the
	 * suffix, One or ALL.
	 */
	public static final String GETQueryDtskALL = "GETQueryDtskALL";
	//搜索热词信息
	public static final String SEARCH_HOT_KEY = "SEARCH_HOT_KEY";
}
