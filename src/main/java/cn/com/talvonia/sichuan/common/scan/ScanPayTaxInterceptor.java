/*
 * Handles scanned codes that carry the pay-tax marker: doAction decrypts the text after the marker
 * into a ScanPayTaxBean, then chains asynchronous requests whose results come back through
 * onNetSuccess and onNetFailure, dispatched by tag string. The path runs from the QRCODE_ENABLE
 * check, to fetching the web-side login with the bean's ticket (GET_WEB_LOGIN_INFO), to comparing
 * that web account with the app's logged-in user, and finally to opening the bean's redirect URL
 * with its uuid appended. The context, bean and web account are kept in fields between callbacks,
 * so doAction must run before any later step.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardParserTypeUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.common.bean.ScanPayLoginRequestBean;
import cn.com.talvonia.sichuan.common.bean.ScanPayTaxBean;
import cn.com.talvonia.sichuan.common.dialog.TipsDialog;
import cn.com.talvonia.sichuan.common.dialog.paytax.PayTaxDialog;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.security.Base64;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.sichuan.common.utils.AesTest;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.ProgressDialog;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ScanPayTaxInterceptor extends AppMvpBaseModel implements
        IScanInterceptor, INetResultListener {

    /**
     * Marker text; fit accepts it anywhere in the code, and doAction splits on it to find the
     * encrypted payload.
     */
    private final String FUNCTION_TAG = "SCSP&";

    /**
     * Dismissed in the login-refresh listener and driven by the SMS_CODE branches, so it must be
     * set before those paths run.
     */
    private PayTaxDialog payTaxDialog = null;
    /**
     * Set only when GET_WEB_LOGIN_INFO succeeds; preOpenRedirectUrl dereferences it, so that
     * method must run after this request.
     */
    private UserCommonBean webAccount = null;
    private ScanPayTaxBean scanPayTaxBean = null;

    /**
     * Stored by doAction and later cast to AppCompatActivity for dialogs, so the scanning context
     * has to be an AppCompatActivity.
     */
    private Context context = null;

    /**
     * Created lazily from the first context and reused after that, even if a later doAction passes
     * a different context.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Each new instance registers itself with the default EventBus.
     */
    public ScanPayTaxInterceptor() {
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean fit(String qrCodeJson) {
        try {
            if (StringUtil.isNotEmpty(qrCodeJson)) {
                if (qrCodeJson.trim().contains(FUNCTION_TAG)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String qrCodeJson) {
        this.context = context;
        HashMap<String, String> map = new HashMap<>();
        map.put("qrCodeType", FUNCTION_TAG);
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", map);
        try {
            // Takes the text between the first and second marker; with nothing after the marker
            // the index throws, which is caught below and shown as the invalid-code toast.
            // Example: "SCSP&sign=ABC#/complete" becomes "sign=ABC#/complete", then
            // "ABC#/complete", then "ABC".
            String signUrl = qrCodeJson.split(FUNCTION_TAG)[1];
            signUrl = StringUtil.remove(signUrl, "sign=");
            signUrl = StringUtil.remove(signUrl, "#/complete");
            // Base64-decodes, then AES-decrypts with a fixed key; a bad payload throws and ends in
            // the same toast.
            byte[] decrypted = AesTest.decrypt(Base64.decode(signUrl), "TALVONIA_DZSWJAPP");
            // Bytes are turned into text with the platform's default charset.
            String json = new String(decrypted);
            scanPayTaxBean = JsonUtil.getClazzByGson(json, ScanPayTaxBean.class);
            // Gson can yield null, for example on empty JSON, so a null bean is treated as an
            // invalid code.
            if (scanPayTaxBean == null) {
                ToastTools.showToast("请扫描有效的二维码");
                return;
            }
            checkQRCodeState();
        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    /**
     * Splits a query string on '&' and '='; text after a second '=' is dropped and a bare key maps
     * to "". Example: "a=b=c&d" gives {a=b, d=""}; a null url gives an empty map.
     */
    private Map<String, String> URLParamsMap(String url) {
        Map<String, String> maps = new HashMap<String, String>();
        if (url == null) {
            return maps;
        }
        String[] params = url.split("[&]");
        for (String param : params) {
            String[] p = param.split("[=]");
            if (p.length > 1) {
                maps.put(p[0], p[1]);
            } else if (p[0] != "") {
                maps.put(p[0], "");
            }
        }
        return maps;
    }

    /**
     * Shows loading, then asks the server whether the code's uuid is still usable; the answer
     * comes back under the tag QRCODE_ENABLE.
     */
    private void checkQRCodeState() {
        iShowLoading(true);
        NetMethods.requestCheckPayTaxQRCodeEnable(scanPayTaxBean.getUuid(),
                "QRCODE_ENABLE", this);
    }

    /**
     * The ticket argument is not used; a logged-in app goes straight to the account comparison,
     * otherwise the login page is opened.
     */
    private void getWebLoginInfoSuccess(Context context, String tgc) {
        if (UserManager.getInstance().isLoginStatus()) {
            preOpenRedirectUrl();

        } else {
            // the app's login page, told to go on to this code's page once logged in
            context.startActivity(new Intent(context, LoginActivity.class).putExtra(LoginActivity.WEB_SCAN_PAY, true));
        }
    }

    /**
     * Loading stays visible until the GET_WEB_LOGIN_INFO callback hides it.
     */
    private void getWebLoginInfo(String tgc) {
        iShowLoading(true);
        NetMethods.requesetLoginFromWeb(new ScanPayLoginRequestBean(
                        null, "app", "appScanCurrentInfoGet"), tgc,
                "GET_WEB_LOGIN_INFO", this);
    }

    /**
     * Opens the redirect only if user type, name, ID card number and mobile all match between web
     * and app accounts; company accounts must also share company id and roleId. Example: two
     * individual accounts with equal fields open the URL, while company accounts with different
     * roleId, or a missing company on either side, fall through to the mismatch dialog.
     */
    public void preOpenRedirectUrl() {
        UserCommonBean userCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
        if (TextUtils.equals(webAccount.getUserType(),
                userCommonBean.getUserType())) {
            if (TextUtils.equals(webAccount.getName(),
                    userCommonBean.getName())
                    && TextUtils.equals(
                    webAccount.getIdentityCardNo(),
                    userCommonBean.getIdentityCardNo())
                    && TextUtils.equals(webAccount.getMobile(),
                    userCommonBean.getMobile())) {
                // Only company-type accounts compare the current company; every other type opens
                // once the personal fields match.
                if (TextUtils.equals(webAccount.getUserType(),
                        GStandardUserTypeUtil.INSTANCE.getUSER_TYPE_COMPANY())) {
                    if (userCommonBean.getCurrentCompany() != null
                            && webAccount.getCurrentCompany() != null
                            && TextUtils.equals(
                            webAccount
                                    .getCurrentCompany()
                                    .getCompanyId(),
                            userCommonBean
                                    .getCurrentCompany()
                                    .getCompanyId())
                            && TextUtils.equals(
                            webAccount
                                    .getCurrentCompany()
                                    .roleId,
                            userCommonBean
                                    .getCurrentCompany()
                                    .roleId)) {
                        openRedirectUrl();
                        return;
                    }

                } else {
                    openRedirectUrl();
                    return;
                }
            }
        }

        // Reached by every mismatch path; the dialog tells the user that app and web logins differ
        // and asks them to log in again.
        TipsDialog dialog = new TipsDialog.Builder()
                .title("温馨提示")
                .msg("APP端当前登录用户与网页端登录用户不一致，请重新登录。")
                .showModel(2)
                .build();
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                "TipsDialog");


    }

    private void openRedirectUrl() {
        if (scanPayTaxBean.getRedirectUrl() == null) {
            return;
        }
        String originUrl = scanPayTaxBean.getRedirectUrl();
        if (originUrl.split("#", 2)[0].contains("?")) {
            originUrl = GStandardParserTypeUtil.INSTANCE.parserPath(scanPayTaxBean.getRedirectUrl(),
                    "&uuid=" + scanPayTaxBean.getUuid());
        } else {
            originUrl = GStandardParserTypeUtil.INSTANCE.parserPath(scanPayTaxBean.getRedirectUrl(),
                    "?uuid=" + scanPayTaxBean.getUuid());
        }
        GStandardRouterUtil.INSTANCE.openRouter(context, "",
                originUrl, true);
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        // A usable code moves on to the web-login lookup with the bean's ticket.
        if (TextUtils.equals(tag, "QRCODE_ENABLE")) {
            iShowLoading(false);
            getWebLoginInfo(scanPayTaxBean.getDzswjTgc());
        } else if (TextUtils.equals(tag, "SMS_CODE")) {
            iShowLoading(false);
            ToastTools.showToast("短信验证码已发送");
            payTaxDialog.iShowCountDown(true);

        } else if (TextUtils.equals(tag, "LOGIN_FROM_WEB")) {
            iShowLoading(false);
            // The instanceof check also rules out null; a bean without ssoLoginInfo counts as bad
            // data and goes through onNetFailure.
            if (result != null && result instanceof UserCommonBean) {
                UserCommonBean mLoginUserBean = (UserCommonBean) result;
                if (mLoginUserBean.ssoLoginInfo != null) {
                    // Saves the user first, so the view refresh and later steps see the new login.
                    saveLoginSuccessData(mLoginUserBean);
                    loginUpdateData(context, mLoginUserBean.ssoLoginInfo
                            .userType);
                } else {
                    onNetFailure(tag, new NetException("数据有误", ""));
                }
            } else {
                onNetFailure(tag, new NetException("登录失败", ""));
            }

        } else if (TextUtils.equals(tag, "GET_WEB_LOGIN_INFO")) {
            iShowLoading(false);
            if (result != null && result instanceof UserCommonBean) {
                UserCommonBean result2 = (UserCommonBean) result;
                if (result2 != null && result2.ssoLoginInfo != null) {
                    // Stored before the comparison in preOpenRedirectUrl, which reads this field.
                    webAccount = result2;
                    getWebLoginInfoSuccess(context,
                            scanPayTaxBean.getDzswjTgc());

                } else {
                    onNetFailure(tag, new NetException("数据有误", ""));
                }
            } else {
                onNetFailure(tag, new NetException("登录失败", ""));
            }
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException exception) {
        // Loading is hidden for every tag; QRCODE_ENABLE failures show the server message in a
        // dialog, all others as a toast, and SMS_CODE failures also stop the countdown.
        iShowLoading(false);
        if (TextUtils.equals(tag, "QRCODE_ENABLE")) {
            TipsDialog dialog = new TipsDialog.Builder()
                    .title("温馨提示")
                    .msg(exception.getMsgInfo())
                    .showModel(2)
                    .build();
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                    "TipsDialog_QRCODE_ENABLE");
        } else {
            ToastTools.showToast(exception.getMsgInfo());
            if (TextUtils.equals(tag, "SMS_CODE")) {
                payTaxDialog.iShowCountDown(false);
            }
        }
    }


    /**
     * 保存登录成功的信息
     */
    private void saveLoginSuccessData(UserCommonBean mLoginUserBean) {
        if (mLoginUserBean != null) {
            UserManager.getInstance().setLogin(mLoginUserBean);
            UserManager.getInstance().setCurrentCompany(mLoginUserBean.getCurrentCompany());
        }
    }

    /**
     * 登录更新数据
     */
    private void loginUpdateData(Context context, String String) {
        iShowLoading(true);
        GStandardManager.INSTANCE.checkViewUpdate(context, GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag(), iDynamicNetResultListener);
    }

    /**
     * Success and failure do the same thing: hide loading, post a logged-in event, dismiss the
     * pay-tax dialog and open the redirect, so a failed refresh does not block the redirect.
     */
    private INetResultListener iDynamicNetResultListener = new INetResultListener() {
        @Override
        public void iResultStart(String requestTag) {

        }

        @Override
        public void iResultSuccess(NetResponse responseData, String requestTag) {
            iShowLoading(false);
            EventBus.getDefault().post(new LogInOutEvent(true));
            payTaxDialog.dismiss();
            openRedirectUrl();
        }

        @Override
        public void iResultFailure(NetException netException, String requestTag) {
            iShowLoading(false);
            EventBus.getDefault().post(new LogInOutEvent(true));
            payTaxDialog.dismiss();
            openRedirectUrl();
        }
    };

    /**
     * Relies on the context field, so doAction must have run before the first call.
     */
    public void iShowLoading(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
