/*
 * Builds and sends the app's asynchronous HTTP calls for scan login, SSO, account and password
 * management, registration, real-name checks, photo and signature uploads and vehicle QR checks.
 * Each static method takes a request from NetRequest.obtain(), sets the method, tag, response
 * class, base URL, path, headers and either a body, query params or multipart file parts, then
 * ends with doRequestAsyn(). Results reach callers only through the INetResultListener they pass
 * in. Base URLs come from ConstantValue.EnvironmUrl, GStandardConstantValue or the mutable static
 * fields below. Session tokens are read from the UserManager singleton when each call is made, so
 * many calls expect a signed-in account.
 */
package cn.com.talvonia.sichuan.common.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.sichuan.activity.system.HttpObjParser;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.bean.ScanPayLoginRequestBean;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpAccountParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpCompanyListParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpLoginCodeParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpMessageParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.HttpSsoLoginParser;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.sichuan.common.utils.AESUtils;
import cn.com.talvonia.sichuan.common.utils.NetDataUtils;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.Base64;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络库端口定义对象 .<br>
 * 说明：所有网络接口方法都放置到此类.<br>
 */
public class NetMethods {

	private static final String KEY_TOKEN = "token";
	/**
	 * Query parameter name under which submitPhoto sends the scanned QR content alongside the
	 * uploaded files.
	 */
	private static final String KEY_QR_CODE_INFO = "qrCodeInfo";
	/**
	 * Query parameter name for the login ticket, used only by getSsoLoginInfo. Every other method
	 * writes "DZSWJ_TGC" inline, so renaming this constant changes nothing but that one call.
	 */
	private static final String KEY_DZSWJ_TGC = "DZSWJ_TGC";

	public static final String BASIC_ONLINE_PARAMS_ADDRESS = "";

	public static String PUBLIC_NET_ADDRESS_8070 = "1";
	/**
	 * Public and non-final, so it can be reassigned at runtime. requestLatestInfo, modifyNickName,
	 * smsVerificateCode, checkVerificateCode, getBindingCompanys and requestMessage read it each
	 * time they build a request. A new value therefore affects only requests built afterwards,
	 * because each request keeps the String reference it was given.
	 */
	public static String PUBLIC_NET_ADDRESS_8080 = "";

	/**
	 * Marks both the expected response and the sent body as JSON in UTF-8, by adding accept and
	 * Content-Type headers to the given request.
	 */
	private static void setHeader(NetRequest netRequest) {
		netRequest.addHeaderParam("accept", "application/json");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
	}

	public static void requestOnlineParams(String tag, INetResultListener listener) {
	}

	/******
	 * 
	 * 扫码登录
	 ***********************************************************/
	/** 登录 **/
	private static final String HTTP_MOBILE_LOGIN = ConstantValue.EnvironmUrl.getLoginWebContextUrl()
			+ "/login";
	/** SSO登录 **/
	private static final String HTTP_SSO_LOGIN_INFO = ConstantValue.EnvironmUrl.getLoginWebContextUrl()
			+ "/auth/getSsoLoginInfo.do";
	/** 切换至个人 **/
	private static final String HTTP_CHANGE_PERSON = ConstantValue.EnvironmUrl.getLoginWebContextUrl()
			+ "/auth/gs/changeGrSfWeb.do";
	/** 切换至单位 **/
	private static final String HTTP_CHANGE_NSR = ConstantValue.EnvironmUrl.getLoginWebContextUrl()
			+ "/auth/gs/changeQySfWeb.do";

	/*** 扫码登录 ********************************************************/

	/** SSO登录 **/
	public static final String HTTP_KX_LOGIN = "/login-web/api/third/sso/login";

	/**
	 * Paths used by getQueryDtskOne and getQueryDtskAll. Both are sent as POST to the base URL
	 * with no token attached.
	 */
	private static final String HTTP_GETQueryDtskOne = "/nbdzswj-web/api/nsrcx/yybs/queryDtskOne";
	private static final String HTTP_GETQueryDtskALL = "/nbdzswj-web/api/nsrcx/yybs/queryDtskAll";

	/** 发送找回密码验证码接口 **/
	public static final String HTTP_UCCENTER_sendCodeByCaptchaCheckZG = "/ucenter/api/share/get/sendCodeByCaptchaCheckZG";
	/** 校验验证码 **/
	public static final String HTTP_UCCENTER_checkVerifyCode = "/ucenter/api/checkVerifyCode";
	/** 修改自然人信息接口 **/
	public static final String HTTP_UCCENTER_zrrxxwh = "/ucenter/api/gs/yhgl/zrrxxwh";


	/**
	 * 最新消息
	 */
	private static String HTTP_LATEST_INFO = "/api/mobile/userinfo/latest";

	/**
	 * 忘记密码地址
	 */
	public static final String HTTP_FORGET_PWD = "/wszx-web/appWeb/www/index.html#/App/findPwd";

	/**
	 * 获取信息
	 *
	 * @param tag
	 * @param listener
	 */
	public static void requestLatestInfo(String tag, INetResultListener listener) {
		// Sends a GET to PUBLIC_NET_ADDRESS_8080 with HttpAccountParser as the response class. The
		// token header is UserManager's token at the moment of the call, so calling before login
		// sends whatever UserManager holds then.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpAccountParser.class);
		netRequest.setBaseUrl(PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_LATEST_INFO);
		netRequest.addHeaderParam("token", UserManager.getInstance().getToken());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * Paths for the two scan-login calls. The first goes to the main base URL and the second to
	 * getBaseUrlLogin().
	 */
	private static final String HTTP_GET_SCAN_LOGIN_CODE = "/wszx-web/api/app/vertifycode";
	private static final String HTTP_GET_SCAN_LOGIN_FPDL = "/sj";


	public static void requestScanLoginCode(String tag, String ywbs, INetResultListener listener) {
		// Sends a GET whose query carries the business id (GSFP02), the account token and the
		// current company's nsrsbhGs. All three are concatenated as they are, without URL
		// encoding, so they must already be URL-safe. The current company is cast to CompanyBean,
		// so any other type throws ClassCastException before a request is sent. The token goes
		// both in the query and as a Cookie.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);

		netRequest.setClazz(HttpLoginCodeParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(HTTP_GET_SCAN_LOGIN_CODE
				+ "?GSFP02=" + ywbs
				+ "&DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken()
				+ "&appnsrsbh=" + ((CompanyBean)UserManager.getInstance().getCurrentCompany()).nsrsbhGs);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		// Repeats the token as a DZSWJ_TGC cookie, so the server can read it from either the query
		// or the cookie.
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}


	public static void requestScanLoginFPDL(String tag, String token, INetResultListener listener) {
		// Stays empty unless both the company lookup and the encryption succeed. In that case the
		// URL is sent with "nsrsbh=" and no value.
		String nsrsbhStr = "";
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpLoginCodeParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrlLogin());
		String nsrsbh = "";
		// Catches any failure in getting the company, including a ClassCastException from the
		// cast. nsrsbh is then left empty and the request still goes out.
		try {
			nsrsbh = ((CompanyBean)UserManager.getInstance().getCurrentCompany()).nsrsbhGs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Encryption is only attempted for a non-empty number. Any exception is swallowed, which
		// leaves nsrsbhStr empty rather than aborting the call.
		try {
			// 纳税人识别号经AES加密后转为十六进制
			if (StringUtil.isNotEmpty(nsrsbh)) {
				nsrsbhStr = AESUtils.toHex(AESUtils.encrypt(nsrsbh.getBytes(), "YOUR_AES_KEY_16B"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// ywbs is fixed to GSFPDL03 here, unlike requestScanLoginCode, which takes it from the
		// caller. The token is the caller's argument, not UserManager's.
		netRequest.setMethodUrl(HTTP_GET_SCAN_LOGIN_FPDL
				+ "?ywbs=" + "GSFPDL03"
				+ "&nsrsbh=" + nsrsbhStr
				+ "&token=" + token);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}


	public static void getSsoLoginInfo(String tag, String dzswjTgc, INetResultListener listener) {
		// HTTP_SSO_LOGIN_INFO is a static final built from getLoginWebContextUrl() once, when the
		// class initialises. A later environment change is therefore not reflected here, unlike
		// requestScanLogin, which reads the context URL on every call. The ticket goes in the
		// query and the form Content-Type header is set even though no body is attached.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpSsoLoginParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setMethodUrl(HTTP_SSO_LOGIN_INFO + "?" + KEY_DZSWJ_TGC + "=" + dzswjTgc);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	public static void requestScanLogin(String params, INetResultListener listener) {
		// Posts the caller's already-serialised JSON string as the body. It uses an empty tag and
		// a null response class, so the listener gets the raw response. The path is rebuilt from
		// getLoginWebContextUrl() on each call.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/mobile/qrcode/login/qrCodeLogin");
		netRequest.addHeaderParam("Content-Type", "application/json; charset=UTF-8");
		netRequest.setClazz(null);
		netRequest.setBody(params);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}





	/**
	 * <p>
	 * <b>标题：应用布局获取</b><br>
	 * </p>
	 * <p>
	 * <b>功能：</b>动态菜单方式应用布局获取<br>
	 * </p>
	 */
	public static final String APPLAYOUT_NEW = "/api/v1/dynamic/layout/get";



	/**--------------------登录账号密码相关----------------------------------------**/

	/**
	 * 修改昵称
	 */
	private static String HTTP_MODIFY_NICK_NAME = "/api/yhgl/modifyNickName";
	/**
	 * 短信校验
	 */
	private static String HTTP_SMS_VERIFICATE_CODE = "/api/common/sms/verificateCode";
	/**
	 * 校验验证码
	 */
	private static String HTTP_CHECK_VERIFICATE_CODE = "/api/common/sms/checkCode";
	/**
	 * 注册用户
	 */
	private static String HTTP_REGISTER_ACCOUNT = "/api/yhgl/registerAccount";
	/**
	 * 绑定企业
	 */
	private static String HTTP_BIND_COMPANY = "/api/yhgl/company/bind";
	/**
	 * 解绑企业
	 */
	private static String HTTP_UNBIND_COMPANY = "/api/yhgl/company/unbind";
	/**
	 * 找回密码
	 */
	private static String HTTP_FIND_PWD = "/api/yhgl/findPWD";
	/**
	 * 修改密码
	 */
	private static String HTTP_CHANGE_PWD = "/api/yhgl/modifyPass";
	/**
	 * 绑定手机
	 */
	private static String HTTP_BIND_MOBILE = "/api/yhgl/bindMobile";
	/**
	 * 获取已绑定企业列表
	 */
	private static String HTTP_GET_BIND_COMPANYS = "/api/yhgl/get/bindlist";
	/**
	 * 根据企业识别号获取企业名称
	 */
	private static String HTTP_GET_COMPANY_INFO = "/api/get/nsrmc";
	/**
	 * 获取消息
	 */
	private static String HTTP_GET_MESSAGE = "/api/app/msg/get";
	/**
	 * 切换企业
	 */
	private static String HTTP_SWITCH_COMPANY = "/api/mobile/general/chooseCompany";
	/**
	 * 单位登录短信验证码
	 */
	private static final String HTTP_CAPTCH_CODE_FR = "/yhzx-web/api/sms/send/login/sms";
	/**
	 * 自然人登录短信验证码
	 */
	private static final String HTTP_CAPTCH_CODE_ZRR = "/yhzx-web/api/sms/send/login/sms/person";


	/** 提交二维码 **/
	public static String URL_SUBMIT_PHOTO = "";
	public static String	HTTP_SUBMIT_PHOTO = "/api/mobile/qrcode/uploadFiles";

	public static void submitPhoto(String tag, List<PhotoBean> params, String qrCodeInfo, INetResultListener listener) {
		// Sends a multipart POST to URL_SUBMIT_PHOTO with qrCodeInfo as a query param and one
		// "files" part per PhotoBean, in list order. An empty list sends the request with no file
		// parts. Each image is downsampled, decoded as RGB_565, passed through
		// BitmapUtil.compressFactory and turned into a stream by NetDataUtils.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser.class);
		netRequest.setBaseUrl(URL_SUBMIT_PHOTO);
		netRequest.setContentType(ContentType.Multipart);
		netRequest.addQueryParam(KEY_QR_CODE_INFO, qrCodeInfo);

		List<NameValuePair> fileParams = new ArrayList<>();
		for (PhotoBean photoBean : params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight, so the sample size can be chosen
			// without allocating pixel memory.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoBean.getUrl(), opts);
			// Integer division per 1000 pixels. Example: 4000x3000 gives max(4,3)=4, decoding at
			// about 1000x750. 1999x1999 gives 1, so the image is not reduced. Anything under 1000
			// on both sides gives 0 and keeps the default sample size. Android rounds a sample
			// size of 3 down to 2.
			int srcMax = Math.max(opts.outWidth / (1000), opts.outHeight / (1000));
			if (srcMax > 0) {
				opts.inSampleSize = srcMax;
			}
			// Must be turned back off, or the second decode would return no bitmap.
			opts.inJustDecodeBounds = false;
			// RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bmpSrc = BitmapFactory.decodeFile(photoBean.getUrl(), opts);
			Bitmap srcSendBitmap = BitmapUtil.compressFactory(bmpSrc, 300);
			fileParams.add(new NameValuePair("files", NetDataUtils.bitmap2IS(srcSendBitmap),
					photoBean.getName()));
		}

		netRequest.setFileParams(fileParams);

		// 设置异步请求监听
		netRequest.setINetResultListener(listener);

		netRequest.doRequestAsyn();
	}

	/**
	 * 修改昵称
	 *
	 * @param tag
	 * @param nickName
	 * @param listener
	 */
	public static void modifyNickName(String tag, String nickName, INetResultListener listener) {
		// Posts nickName as a query param to PUBLIC_NET_ADDRESS_8080, with the current token in a
		// header. setClazz is not called here.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setBaseUrl(PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_MODIFY_NICK_NAME);
		netRequest.addHeaderParam("token", UserManager.getInstance().getToken());
		netRequest.addQueryParam("nickName", nickName);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 发送获取验证码.
	 * 
	 * @param mobile
	 * @param listener
	 */
	public static void smsVerificateCode(String tag, String mobile, String businessCode,
			INetResultListener listener) {
		// Posts mobile and businessCode as query params with no token header. It pairs with
		// checkVerificateCode, which uses the same base URL and response class to confirm the
		// code.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser.class);
		netRequest.setBaseUrl(NetMethods.PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_SMS_VERIFICATE_CODE);
		netRequest.addQueryParam("mobile", mobile);
		netRequest.addQueryParam("businessCode", businessCode);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 短信验证码校验.
	 * 
	 * @param mobile
	 * @param listener
	 */
	public static void checkVerificateCode(String tag, String mobile, String code,
			INetResultListener listener) {
		// Posts mobile and code as query params to check a code sent by smsVerificateCode. The
		// mobile should match the one that code was sent to.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser.class);
		netRequest.setBaseUrl(NetMethods.PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_CHECK_VERIFICATE_CODE);
		netRequest.addQueryParam("mobile", mobile);
		netRequest.addQueryParam("code", code);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 获取用户绑定企业列表
	 * 
	 * @param tag
	 * @param listener
	 */
	public static void getBindingCompanys(String tag, INetResultListener listener) {
		// Delegates to the three-argument overload with UserManager's current token.
		getBindingCompanys(tag, UserManager.getInstance().getToken(), listener);
	}

	public static void getBindingCompanys(String tag, String token, INetResultListener listener) {
		// Sends a GET for the bound company list, with HttpCompanyListParser as the response
		// class. The token comes from the caller, so it can differ from the one UserManager holds.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpCompanyListParser.class);
		netRequest.setBaseUrl(NetMethods.PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_GET_BIND_COMPANYS);
		netRequest.addHeaderParam("token", token);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}





	/**
	 * 获取信息
	 * 
	 * @param tag
	 * @param messageId
	 * @param listener
	 */
	public static void requestMessage(String tag, String messageId, INetResultListener listener) {
		// Appends messageId as a path segment, so "42" requests /api/app/msg/get/42. It is not
		// encoded, so it must not contain '/' or '?'.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpMessageParser.class);
		netRequest.setBaseUrl(PUBLIC_NET_ADDRESS_8080);
		netRequest.setMethodUrl(HTTP_GET_MESSAGE + "/" + messageId);
		netRequest.addHeaderParam("token", UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 提交二维码密文
	 *
	 * @param ciphertext
	 * @param token
	 * @param expireTime
	 * @param listener
	 */
	public static void requestUploadComplexQr(String ciphertext, String token, String expireTime,
											  INetResultListener listener) {
		// Builds the form body by hand. ciphertext is URL-encoded but expireTime is not. Example:
		// ciphertext "a+b" and expireTime "60" give "ciphertext=a%2Bb&expireTime=60". A null
		// ciphertext makes URLEncoder throw NullPointerException, which is caught, giving
		// "ciphertext=&expireTime=60". A null expireTime becomes the text "null".
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/wszx-web/api/gs/car/queryCarMes");
		netRequest.addHeaderParam("token", token);

		String paramsStr = "";
		String key = "ciphertext";
		String value = "";
		try {
			value = URLEncoder.encode(ciphertext, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsStr += key + "=" + value + "&";

		key = "expireTime";
		value = String.valueOf(expireTime);
		paramsStr += key + "=" + value;
		netRequest.setBody(paramsStr);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 提交二维码密文
	 *
	 * @param ciphertext
	 * @param token
	 * @param expireTime
	 * @param listener
	 */
	public static void requestUploadComplexQrNew(String ciphertext, String token, String expireTime,
												  INetResultListener listener) {
		// Same token header and form body as requestUploadComplexQr. It differs only in posting to
		// the queryCarMesWithAes path.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/wszx-web/api/gs/car/queryCarMesWithAes");
		netRequest.addHeaderParam("token", token);

		String paramsStr = "";
		String key = "ciphertext";
		String value = "";
		try {
			value = URLEncoder.encode(ciphertext, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsStr += key + "=" + value + "&";

		key = "expireTime";
		value = String.valueOf(expireTime);
		paramsStr += key + "=" + value;
		netRequest.setBody(paramsStr);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 校验合格证是否存在
	 *
	 * @param token
	 * @param expireTime
	 * @param mes
	 * @param listener
	 */
	public static void requestUploadDecryptedComplexQr(String token, String expireTime, String mes,
			INetResultListener listener) {
		// Same hand-built form as the QR upload calls, with the encoded field named "mes".
		// Example: mes "x y" and expireTime "60" give "mes=x+y&expireTime=60".
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/sbzx-web/api/sb/cgssb/cgsValidateHgzExist");
		netRequest.addHeaderParam("token", token);

		String paramsStr = "";
		String key = "mes";
		String value = "";
		try {
			value = URLEncoder.encode(mes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsStr += key + "=" + value + "&";

		key = "expireTime";
		value = String.valueOf(expireTime);
		paramsStr += key + "=" + value;
		netRequest.setBody(paramsStr);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	
	/**
	 * 校验合格证是否存在
	 *
	 * @param carTaxType
	 * @param token
	 * @param expireTime
	 * @param mes
	 * @param listener
	 */
	public static void requestUploadDecryptedComplexQrNew(String carTaxType, String token, String expireTime, String mes,
			INetResultListener listener) {
		// Extends requestUploadDecryptedComplexQr with a third, unencoded carTaxType field and
		// posts to the optimize path. Example body: "mes=...&expireTime=60&carTaxType=1".
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/sbzx-web/api/sb/cgssb/optimize/cgsValidateHgzExist");
		netRequest.addHeaderParam("token", token);

		String paramsStr = "";
		String key = "mes";
		String value = "";
		try {
			value = URLEncoder.encode(mes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsStr += key + "=" + value + "&";

		key = "expireTime";
		value = String.valueOf(expireTime);
		paramsStr += key + "=" + value + "&";
		
		key = "carTaxType";
		value = String.valueOf(carTaxType);
		paramsStr += key + "=" + value;
		netRequest.setBody(paramsStr);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 获取申请内容
	 *
	 * @param sqxh
	 * @param listener
	 */
	public static void requestgetcontent(String sqxh,
										 INetResultListener listener) {
		// Sends sqxh twice: raw as a header and URL-encoded in the form body "sqxh=...". Header
		// values are not encoded, so sqxh must be header-safe.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/wszx-web/api/wssq/getcontent");
		netRequest.addHeaderParam("sqxh", sqxh);

		String paramsStr = "";
		String key = "sqxh";
		String value = "";
		try {
			value = URLEncoder.encode(sqxh, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsStr += key + "=" + value;

		netRequest.setBody(paramsStr);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 上传图片
	 * 
	 * @param fileCategory
	 * @param fileName
	 * @param path
	 * @param token
	 * @param listener
	 */
	public static void requestUploadPic(String fileCategory, String fileName, String path, String token,
			INetResultListener listener) {
		// Delegates with mxxh fixed to "1".
		requestUploadPic("1", fileCategory, fileName, path, token, listener);
	}

	/**
	 * 上传图片
	 * 
	 * @param fileCategory
	 * @param fileName
	 * @param path
	 * @param token
	 * @param listener
	 */
	public static void requestUploadPicNew(String fileCategory, String fileName, String path, String token,
			INetResultListener listener) {
		// Delegates to the six-argument requestUploadPicNew with mxxh fixed to "1".
		requestUploadPicNew("1", fileCategory, fileName, path, token, listener);
	}

	/**
	 * 上传图片
	 * 
	 * @param mxxh
	 * @param fileCategory
	 * @param fileName
	 * @param path
	 * @param token
	 * @param listener
	 */
	public static void requestUploadPic(String mxxh, String fileCategory, String fileName, String path, String token,
			INetResultListener listener) {
		// Sends a multipart POST to uploadCgsFile with mxxh and fileCategory as query params and
		// one "fileData" part named fileName. Unlike submitPhoto, the image is decoded at full
		// size without a bounds pass. It is still decoded as RGB_565 before compressFactory.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/sbzx-web/api/sb/cgssb/uploadCgsFile");
		netRequest.addHeaderParam("token", token);

		netRequest.addQueryParam("mxxh", mxxh);
		netRequest.addQueryParam("fileCategory", fileCategory);
		netRequest.setContentType(ContentType.Multipart);

		List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmpSrc = BitmapFactory.decodeFile(path, opts);
		// decodeFile returns null for a missing or unreadable file. In that case the listener's
		// failure callback runs at once on the calling thread and the obtained request is never
		// sent.
		if (bmpSrc == null) {
			listener.iResultFailure(new NetException("图片不存在", "图片不存在"), "");
			return;
		}
		Bitmap srcSendBitmap = BitmapUtil.compressFactory(bmpSrc, 300);
		fileParams.add(
				new NameValuePair("fileData", NetDataUtils.bitmap2IS(srcSendBitmap), fileName));

		netRequest.setFileParams(fileParams);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 上传图片
	 * 
	 * @param mxxh
	 * @param fileCategory
	 * @param fileName
	 * @param path
	 * @param token
	 * @param listener
	 */
	public static void requestUploadPicNew(String mxxh, String fileCategory, String fileName, String path,
			String token, INetResultListener listener) {
		// Same steps and failure handling as requestUploadPic, but posts to the
		// optimize/uploadCgsFile path.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/sbzx-web/api/sb/cgssb/optimize/uploadCgsFile");
		netRequest.addHeaderParam("token", token);

		netRequest.addQueryParam("mxxh", mxxh);
		netRequest.addQueryParam("fileCategory", fileCategory);
		netRequest.setContentType(ContentType.Multipart);

		List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmpSrc = BitmapFactory.decodeFile(path, opts);
		if (bmpSrc == null) {
			listener.iResultFailure(new NetException("图片不存在", "图片不存在"), "");
			return;
		}
		Bitmap srcSendBitmap = BitmapUtil.compressFactory(bmpSrc, 300);
		fileParams.add(
				new NameValuePair("fileData", NetDataUtils.bitmap2IS(srcSendBitmap), fileName));

		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setFileParams(fileParams);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/********************************************************
	 * 等牌照接口
	 **********************************************/
	/**
	 * 上传签章
	 *
	 * @param fileName
	 * @param path     签章图片所在路径
	 * @param token
	 * @param expireTime
	 * @param ywlx
	 * @param key
	 */
	public static void requestUploadSignature(String fileName, String path, String token, String expireTime, String ywlx, String key,
											  INetResultListener listener) {
		// Sends a multipart POST of a signature image as one "files" part. expireTime falls back
		// to "0" when empty. ywlx and key are added only when non-empty, so the server sees them
		// as absent rather than blank.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/wszx-web/api/sign/uploadSignature");
		netRequest.addHeaderParam("token", token);

		if (StringUtil.isNotEmpty(expireTime)) {
			netRequest.addQueryParam("expireTime", expireTime);
		} else {
			netRequest.addQueryParam("expireTime", "0");
		}
		if(StringUtil.isNotEmpty(ywlx)){
			netRequest.addQueryParam("ywlx", ywlx);
		}
		if(StringUtil.isNotEmpty(key)){
			netRequest.addQueryParam("key", key);
		}
		netRequest.setContentType(ContentType.Multipart);

		List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
		// path and fileName are joined without a separator, so path must end with one. For example
		// "/sdcard/sign/" + "a.png" works, while "/sdcard/sign" + "a.png" points at a different
		// file.
		Bitmap bm = BitmapFactory.decodeFile(path + fileName);
		if (bm == null) {
			listener.iResultFailure(new NetException("图片不存在", "图片不存在"), "");
			return;
		}
		ByteArrayOutputStream baOut = new ByteArrayOutputStream();

		// Re-encodes as PNG, which is lossless. Android ignores the quality argument for PNG, and
		// the whole encoded image is held in memory before it is wrapped in the stream.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baOut);
		ByteArrayInputStream in = new ByteArrayInputStream(baOut.toByteArray());

		fileParams.add(new NameValuePair("files", in, fileName));
		netRequest.setFileParams(fileParams);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 实名认证业务提交
	 *
	 * @param metaInfo
	 * @param certName
	 * @param certNo
	 * @param listener
	 */
	public static void submitZmsmrzYw(String metaInfo, String certName, String certNo,
									  INetResultListener listener) {
		// Posts a JSON body with certName, certNo and metaInfo, where metaInfo is parsed into a
		// nested object rather than sent as a string. If metaInfo is not valid JSON, or is null,
		// the exception is caught after the first two puts, so the body is sent without metaInfo.
		// No tag and no Content-Type header are set.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/ucenter/api/gs/yhgl/zmsmrzYwSDK");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("certName", certName);
			jsonObj.put("certNo", certNo);
			jsonObj.put("metaInfo", new JSONObject(metaInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 *
	 * @param bizNo
	 * @param certName
	 * @param certNo
	 * @param listener
	 */
	public static void submitZmsmrzCallBack(String bizNo, String certName, String certNo,
											   INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		// This is the HttpObjectParser imported from common.net.bean. submitPhoto and the SMS
		// calls name a different, fully qualified sclogin HttpObjectParser.
		netRequest.setClazz(HttpObjectParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/ucenter/api/gs/yhgl/zmYwCallBack");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("bizNo", bizNo);
			jsonObj.put("certName", certName);
			jsonObj.put("certNo", certNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 在办税数字证书办理请求签章
	 *
	 * @param sbxx
	 * @param expireTime
	 * @param token
	 * @param userType
	 * @param listener
	 */
	public static void loginNsrValidate(String sbxx, String expireTime, String token, String userType,
										INetResultListener listener) {
		// Builds the query from userType, id and expireTime, where id is the account token. If
		// reading the token throws, the URL is rebuilt with an empty id and the request is still
		// sent. The token header is the caller's argument, which can differ from the one in the
		// query.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setClazz(HttpObjectParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		try {
			netRequest.setMethodUrl("/wszx-web/api/dj/Signature/loginNsrValidate?userType=" + userType + "&id="
					+ UserManager.getInstance().getAccountInfo().getToken()
					+ "&expireTime=" + expireTime);
		} catch (Exception e) {
			netRequest.setMethodUrl(
					"/wszx-web/api/dj/Signature/loginNsrValidate?userType=" + userType + "&id=" + ""
							+ "&expireTime=" +expireTime);
			e.printStackTrace();
		}
		netRequest.addHeaderParam("Content-Type", "application/x-www-form-urlencoded");
		netRequest.addHeaderParam("token", token);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**--------------------登录账号密码相关新接口开始----------------------------------------**/

	/**
	 * 发送找回密码验证码接口
	 *
	 * @param tag      请求tag
	 * @param phone    手机号码
	 * @param code     验证码信息
	 * @param listener 监听
	 */
	public static void sendCodeByCaptchaCheckZG(String tag, String phone, String code, INetResultListener listener) {
		// Sends the account token as a Cookie and as a DZSWJ_TGC header. The query carries phone,
		// the identity card number from the account and code. The account info is cast to
		// UserCommonBean, so any other type throws before the request is built.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("DZSWJ_TGC",UserManager.getInstance().getAccountInfo().getToken());
		String url = HTTP_UCCENTER_sendCodeByCaptchaCheckZG + "?phone=" + phone+"&sfzhm="+ ((UserCommonBean) UserManager.getInstance().getAccountInfo()).getIdentityCardNo()
				+ "&code=" + code;
		netRequest.setMethodUrl(url);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 校验验证码
	 *
	 * @param tag      请求tag
	 * @param phone    手机号码
	 * @param code     动态验证码
	 * @param listener 监听
	 */
	public static void checkVerifyCode(String tag, String phone, String code, INetResultListener listener) {
		// Sends the token only as a DZSWJ_TGC header, with no cookie, unlike
		// sendCodeByCaptchaCheckZG. phone and code are concatenated into the query unencoded.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("DZSWJ_TGC",UserManager.getInstance().getAccountInfo().getToken());
		String url = HTTP_UCCENTER_checkVerifyCode + "?phone=" + phone + "&code=" + code;
		netRequest.setMethodUrl(url);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 重设手机号码和用户名
	 *
	 * @param tag      请求Tag
	 * @param mobile   手机号码(为空时不设置)
	 * @param code     动态验证码(为空时不设置)
	 * @param username 用户名(为空时不设置)
	 * @param listener 监听
	 */
	public static void resetPhoneName(String tag, String mobile, String code, String username, INetResultListener listener) {
		// Posts a JSON body with only the non-empty fields plus accountId. Example: mobile and
		// code given, username empty, gives {"mobile":...,"code":...,"accountId":...}. No
		// Content-Type header is set here.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(HTTP_UCCENTER_zrrxxwh);
		JSONObject jsonObj = new JSONObject();
		try {
			if (!StringUtil.isEmpty(mobile)) {
				jsonObj.put("mobile", mobile);
			}
			if (!StringUtil.isEmpty(username)) {
				jsonObj.put("username", username);
			}
			if (!StringUtil.isEmpty(code)) {
				jsonObj.put("code", code);
			}
			// The cast to UserCommonBean is outside what the JSONException catch handles. A
			// ClassCastException therefore propagates to the caller and no request is sent.
			jsonObj.put("accountId", ((UserCommonBean) UserManager.getInstance().getAccountInfo()).getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		netRequest.addHeaderParam("DZSWJ_TGC",UserManager.getInstance().getAccountInfo().getToken());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 修改密码
	 * @param password    原密码
	 * @param newPassword 新密码
	 */
	public static void modifyPassword(String tag, String password, String newPassword, INetResultListener listener) {
		// Omits empty password fields from the JSON. Values are sent as given, unlike the yhzx-web
		// password calls below, which Base64-encode them into oP and nP.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/ucenter/api/gs/yhgl/modifyPassword");
		JSONObject jsonObj = new JSONObject();
		try {
			if (!StringUtil.isEmpty(password)) {
				jsonObj.put("password", password);
			}
			if (!StringUtil.isEmpty(newPassword)) {
				jsonObj.put("newPassword", newPassword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		netRequest.addHeaderParam("DZSWJ_TGC",UserManager.getInstance().getAccountInfo().getToken());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**----------------------------------新接口结束---------------------------**/

	/**
	 * 公司下委托
	 */
	public static void queryNsrWttyqk(String tag, String sbbh, INetResultListener listener) {
		// Adds nsrsbh to the query only when sbbh is non-empty. The account token is always sent
		// as the DZSWJ_TGC query param, not as a header.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		if (StringUtil.isNotEmpty(sbbh)) {
			netRequest.setMethodUrl("/wszx-web/api/wttygl/queryNsrWttyqk?nsrsbh=" + sbbh + "&DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		} else {
			netRequest.setMethodUrl("/wszx-web/api/wttygl/queryNsrWttyqk?DZSWJ_TGC=" + UserManager.getInstance().getAccountInfo().getToken());
		}
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}




	/**
	 * Sends a POST with no body and no token, relying only on the X-Requested-With header.
	 */
	public static void getQueryDtskAll(String tag,  INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(  HTTP_GETQueryDtskALL);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}


	/**
	 * Posts {"id":...}, or {} when id is empty, as JSON.
	 */
	public static void getQueryDtskOne(String tag, String id, INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(  HTTP_GETQueryDtskOne);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			if (!StringUtil.isEmpty(id)) {
				jsonObj.put("id", id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 单位重置密码获取验证码接口
	 *
	 * @param tag      请求TAG
	 * @param phone    手机号
	 * @param listener 监听接口
	 */
	public static void requestResetPwdVerification(String tag, String phone, INetResultListener listener) {
		// Sends a GET under the login web context path with the phone as the unencoded sjhm query
		// param. It sets no parser class and no token.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/sms/update/company/password/send?sjhm=" + phone);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 单位重置密码
	 *
	 * @param tag       请求TAG
	 * @param shxydm    统一社会信用代码
	 * @param fddbrxm   法定代表人姓名
	 * @param fddbrsfzjhm 法定代表人身份证号码
	 * @param fddbrsjhm  手机号码
	 * @param listener  监听接口
	 */
	public static void requesetResetCompanyPwd(String tag, String shxydm,String fddbrxm, String fddbrsfzjhm,String fddbrsjhm,
											   INetResultListener listener) {
		// Posts the four company fields as JSON with HttpObjParser as the response class.
		// org.json's put with a null value removes the key, so a null argument is left out of the
		// body rather than sent as null.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/password/company/init");
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("shxydm", shxydm);
			jsonObj.put("fddbrxm", fddbrxm);
			jsonObj.put("fddbrsfzjhm", fddbrsfzjhm);
			jsonObj.put("fddbrsjhm", fddbrsjhm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 自然人重置密码获取验证码接口
	 *
	 * @param tag      请求TAG
	 * @param sjhm     手机号
	 * @param sfzjhm   身份证件号码
	 * @param listener 监听接口
	 */
	public static void requestResetPersonPwdVerification(String tag,  String sjhm,String sfzjhm, INetResultListener listener) {
		// Sends sjhm and sfzjhm in the query of a GET, concatenated unencoded.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/sms/init/person/password/send?sjhm="+sjhm+"&sfzjhm="+sfzjhm);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 自然人重置密码
	 *
	 * @param tag       请求TAG
	 * @param sfzjhm    身份证件号码
	 * @param sjhm      手机号
	 * @param smsCode   短信验证码
	 * @param password  登陆密码
	 * @param listener  监听接口
	 */
	public static void requesetResetPersonPwd(String tag, String sfzjhm,String sjhm,String smsCode,String password,
											  INetResultListener listener) {
		// The password is sent as Base64 of its UTF-8 bytes, so "abc" becomes "YWJj". A null
		// password throws NullPointerException at getBytes, which neither catch handles. It
		// propagates after sfzjhm and sjhm were put, and no request is sent.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/password/person/init");
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sfzjhm", sfzjhm);
			jsonObj.put("sjhm", sjhm);
			jsonObj.put("password", Base64.encodeBytes(password.getBytes("utf-8")));
			jsonObj.put("smsCode", smsCode);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 单位注册
	 *
	 * @param tag       请求TAG
	 * @param shxydm    统一社会信用代码
	 * @param fddbrxm   法定代表人姓名
	 * @param fddbrsfzjhm 法定代表人身份证号码
	 * @param fddbrsjhm  手机号码
	 * @param listener  监听接口
	 */
	public static void requesetRegisterCompany(String tag, String shxydm,String fddbrxm, String fddbrsfzjhm,String fddbrsjhm,
											   INetResultListener listener) {
		// Sends qd=app both in the URL query and as a JSON field.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/register/register/company?qd=app");
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("shxydm", shxydm);
			jsonObj.put("qd", "app");
			jsonObj.put("fddbrxm", fddbrxm);
			jsonObj.put("fddbrsfzjhm", fddbrsfzjhm);
			jsonObj.put("fddbrsjhm", fddbrsjhm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 自然人注册验证码
	 *
	 * @param tag       请求TAG
	 * @param sjhm    手机号
	 * @param captcha   图形验证码
	 * @param tgc 		DZSWJ_TGC
	 * @param listener  监听接口
	 */
	public static void requesetRegisterPersonVerification(String tag, String sjhm,String captcha, String tgc,
														  INetResultListener listener) {
		// Sends captcha and sjhm both in the query and in the JSON body. tgc goes both as a
		// DZSWJ_TGC cookie and as a query param.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + tgc);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/sms/registercode/google/send?captcha="+captcha+"&sjhm="+sjhm+"&DZSWJ_TGC="+tgc);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("captcha", captcha);
			jsonObj.put("sjhm", sjhm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * 自然人注册
	 *
	 * @param tag       请求TAG
	 * @param sjhm    手机号
	 * @param xm        姓名
	 * @param sfzjhm    身份证号码
	 * @param sfzjlxDm  身份证件代码
	 * @param tgc 		DZSWJ_TGC
	 * @param listener  监听接口
	 */
	public static void requesetRegisterPersonAuthentication(String tag, String sjhm,String xm, String sfzjhm,String sfzjlxDm,String tgc,
															INetResultListener listener) {
		// Sends tgc only as a cookie, with no query copy. The JSON body carries phone, name,
		// certificate number and certificate type code.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + tgc);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/smrz/xxsmrz/check");
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sjhm", sjhm);
			jsonObj.put("xm", xm);
			jsonObj.put("sfzjhm", sfzjhm);
			jsonObj.put("sfzjlxDm", sfzjlxDm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 自然人注册
	 *
	 * @param tag       请求TAG
	 * @param code      验证码
	 * @param password  登陆密码
	 * @param xm        姓名
	 * @param sfzjhm    身份证号码
	 * @param sfzjlxDm  身份证件代码
	 * @param sjhm      手机号
	 * @param tgc 		DZSWJ_TGC
	 * @param listener  监听接口
	 */
	public static void requesetRegisterPerson(String tag, String code,String password, String xm, String sfzjhm,
											  String sfzjlxDm,String sjhm,String tgc,
											  INetResultListener listener) {
		// Sends code both in the URL and in the body, and tgc in the cookie and in the URL. The
		// password is Base64 of UTF-8 bytes, as in requesetResetPersonPwd, with the same uncaught
		// NullPointerException for a null password.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + tgc);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/register/register/withsmscode/account?qd=app&code="+code+"&DZSWJ_TGC="+tgc);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("xm", xm);
			jsonObj.put("qd", "app");
			jsonObj.put("code", code);
			jsonObj.put("sfzjhm", sfzjhm);
			jsonObj.put("sjhm", sjhm);
			jsonObj.put("sfzjlxDm", sfzjlxDm);
			jsonObj.put("password", Base64.encodeBytes(password.getBytes("utf-8")));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 三元储蓄卡验证
	 *
	 * @param sjhm      手机号
	 * @param xm        姓名
	 * @param yhkh      银行卡号
	 * @param sfzjhm    身份证号码
	 * @param tgc 		DZSWJ_TGC
	 * @param listener  监听接口
	 */
	public static void requesetUnionpayAuth(String sjhm, String xm, String yhkh, String sfzjhm,
											String tgc,
											INetResultListener listener) {
		// Has no tag and no cookie. tgc reaches the server only through the DZSWJ_TGC query param,
		// and the four fields go as JSON.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag("");
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/smrz/yl/smrz?DZSWJ_TGC="+tgc);
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("xm", xm);
			jsonObj.put("sjhm", sjhm);
			jsonObj.put("yhkh", yhkh);
			jsonObj.put("sfzjhm", sfzjhm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 自然人修改密码
	 *
	 * @param tag
	 * @param oldPassword   原密码
	 * @param newPassword   新密码
	 */
	public static void requesetPersonModfiyPwd(String tag, String oldPassword, String newPassword,
											   INetResultListener listener) {
		// Base64-encodes both passwords into oP and nP. The catch covers every exception, so the
		// request is still sent on failure. Example: a null oldPassword throws before any put and
		// the body is "{}". A null newPassword gives {"oP":...} only.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/password/reset?DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("oP", Base64.encodeBytes(oldPassword.getBytes("utf-8")));
			jsonObj.put("nP", Base64.encodeBytes(newPassword.getBytes("utf-8")));
		}  catch (Exception e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 单位修改密码 获取验证码
	 *
	 * @param tag
	 * @param sjhm   手机号
	 */
	public static void requesetCompanyModfiyPwdAuth(String tag, String sjhm, INetResultListener listener) {
		// Sends a GET with no body even though a JSON Content-Type header is added. UserManager's
		// token goes both in the query and as a cookie.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/sms/update/company/password/send?sjhm="+sjhm+"&DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("Cookie","DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 单位修改密码
	 *
	 * @param tag
	 * @param oldPassword   原密码
	 * @param newPassword   新密码
	 * @param fddbryddh		法人移动电话
	 * @param smsCode		短信验证码
	 */
	public static void requesetCompanyModfiyPwd(String tag, String oldPassword, String newPassword,String fddbryddh,String smsCode,
												INetResultListener listener) {
		// Posts to the same reset path as requesetPersonModfiyPwd, adding fddbryddh and smsCode.
		// Because of the catch-all, a null oldPassword still sends "{}", and a null newPassword
		// sends only oP.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpObjParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/password/reset?DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("oP", Base64.encodeBytes(oldPassword.getBytes("utf-8")));
			jsonObj.put("nP", Base64.encodeBytes(newPassword.getBytes("utf-8")));
			jsonObj.put("fddbryddh", fddbryddh);
			jsonObj.put("smsCode",smsCode);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 修改手机号 获取短信验证码
	 *
	 * @param tag
	 * @param sjhm   手机号
	 */
	public static void requesetModfiyPhoneSmsCode(String tag, String sjhm,
												INetResultListener listener) {
		// Posts {"sjhm":...} with UserManager's token in the query and no parser class. It pairs
		// with requesetModfiyPhone, which submits the received code.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/sms/xxwhcode/send?DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sjhm", sjhm);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}
	/**
	 * 自然人修改/设置手机号
	 *
	 * @param tag
	 * @param sjhm   手机号
	 * @param smsCode   短信验证码
	 *
	 */
	public static void requesetModfiyPhone(String tag, String sjhm,String smsCode,
												  INetResultListener listener) {
		// Posts the new phone and the SMS code from requesetModfiyPhoneSmsCode as JSON. The token
		// goes in the query.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(null);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl("/yhzx-web/api/user/info/mobile/update?DZSWJ_TGC="+UserManager.getInstance().getToken());
		netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
		netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sjhm", sjhm);
			jsonObj.put("smsCode", smsCode);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		netRequest.setBody(jsonObj.toString());
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	public static final String HTTP_RSA = "/login-web/base/getRsaPublicKeyAndTgc.do";
	private static final String HTTP_GRID_METHOD = "/bszm-web/api/src/aaa";

	/**
	 * Paths of web pages addressed by hash routes after index.html. HTTP_REGISTER and
	 * HTTP_REGISTER_NAME hold the same path.
	 */
	public static final String HTTP_FORGET_USERNAME = "/wszx-web/appWeb/www/index.html#/App/findUserName";

	public static final String HTTP_REGISTER = "/wszx-web/appWeb/www/index.html#/App/register";

	public static final String HTTP_REGISTER_NONAME = "/wszx-web/appWeb/www/index.html#/App/smrzRegister";

	public static final String HTTP_REGISTER_NAME = "/wszx-web/appWeb/www/index.html#/App/register";


	/**
	 * App实名验证初始化接口
	 *
	 * @param certName
	 * @param certNo
	 * @param listener 监听
	 */
	public static void appSmrzInit(String certName, String certNo, INetResultListener listener) {
		// Sends certName and certNo URL-encoded before they are added as query params, over HTTPS
		// to the getFXBaseUrl() host. It is the only method here that uses the two-argument
		// doRequestAsyn, passing null and "FORESEE". No tag is set.
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setClazz(null);
		netRequest.setHttps(true);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getFXBaseUrl());
		netRequest.setMethodUrl("/smbsxt/app/sj/smcj/appSmrzInit");
		try {
			netRequest.addQueryParam("certName", URLEncoder.encode(certName, "UTF-8"));
			netRequest.addQueryParam("certNo", URLEncoder.encode(certNo, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn(null, "FORESEE");
	}

	/**
	 * Takes uuid before tag, unlike most methods here. uuid is concatenated into the query
	 * unencoded.
	 */
	public static void requestCheckPayTaxQRCodeEnable(String uuid, String tag, INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setTag(tag);
		netRequest.setClazz(cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/auth/bizuuid/available/verify?uuid=" + uuid);
		netRequest.addHeaderParam("Content-Type", "application/json");
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}

	/**
	 * Passes the request bean object itself to setBody rather than a string, leaving serialisation
	 * to NetRequest. The response uses HttpAccountParser, as in requestLatestInfo. The SSO ticket
	 * goes in the query.
	 */
	public static void requesetLoginFromWeb(ScanPayLoginRequestBean scanPayLoginRequestBean, String ssoLoginTgc, String tag, INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setTag(tag);
		netRequest.setClazz(HttpAccountParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/third/login?SSO_LOGIN_TGC=" + ssoLoginTgc);
		netRequest.addHeaderParam("Content-Type", "application/json");
		netRequest.setBody(scanPayLoginRequestBean);
		netRequest.setINetResultListener(listener);
		netRequest.doRequestAsyn();
	}



	public static void requestLauncherPage(String tag, INetResultListener listener) {
	}

	/**
	 * Fires a GET with no listener, tag or parser class, so its result is not reported to any
	 * caller. It uses GStandardConstantValue's base URL and sends UserManager's token as the sfbs
	 * query param.
	 */
	public static void sendLoginSuccessEvent() {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Get);
		netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgBaseUrl());
		netRequest.setMethodUrl("/zmpt/xxtz/tstx?sfbs=" + UserManager.getInstance().getToken());
		netRequest.doRequestAsyn();
	}

	/**
	 * Sends a raw HashMap holding kqbz and deviceId as the body, with the token as SSO_LOGIN_TGC
	 * in the query and the sclogin HttpObjectParser as the response class.
	 */
	public static void fingerprintSwitchSetting(String kqbz, String deviceId, INetResultListener listener) {
		NetRequest netRequest = NetRequest.obtain();
		netRequest.setRequestMethod(RequestMethod.Post);
		netRequest.setClazz(cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser.class);
		netRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
		netRequest.setMethodUrl(ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/fingerprint/setting?SSO_LOGIN_TGC=" + UserManager.getInstance().getToken());
		netRequest.addHeaderParam("Content-Type", "application/json");
		Map map = new HashMap();
		map.put("kqbz", kqbz);
		map.put("deviceId", deviceId);
		netRequest.setINetResultListener(listener);
		netRequest.setBody(map);
		netRequest.doRequestAsyn();

	}
}
