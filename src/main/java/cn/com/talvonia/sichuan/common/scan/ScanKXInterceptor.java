/*
 * Handles QR codes for CredibleAuthSDK. fit accepts text containing the three markers qrcode_id,
 * areaPrefix and interfaceCode. handleAction parses the &-separated key=value pairs and maps
 * interfaceCode to one of four actions. It checks login and user type where that action needs it,
 * fetches a token through KXUtil.getToken, and then calls the matching SDK method or opens the
 * login screen. SDK replies go to KXUtil.handleKXResult, and only the result-query action passes
 * its caller's callback along; doAction is the scan entry and passes no callback.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.sichuan.activity.scanlogin.imps.ScanKXLoginActivity;
import cn.com.talvonia.sichuan.common.net.parser.bean.KXToken;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.sichuan.common.utils.KXUtil;

import com.meltavan.yyyfb.depend.sdk.core.Callback;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ElevateParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import org.json.JSONObject;

/**
 * 扫码处理类
 */

public class ScanKXInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String scanResult) {
        // This is a substring test only; the values are checked later in handleAction, where empty
        // ones are rejected.
        return scanResult.contains("qrcode_id") && scanResult.contains("areaPrefix")
                && scanResult.contains("interfaceCode");
    }

    @Override
    public void doAction(Context context, String scanResult) {
        handleAction(context, scanResult, null);
    }

    /**
     * Shows a toast and returns false when the user is not a company user; only the
     * second-certification action requires this check.
     */
    private static boolean isCompanyLogin() {
        if (!GStandardUserTypeUtil.INSTANCE.isCompany()) {
            ToastTools.showToast("暂不支持");
            return false;
        }

        return true;
    }

    public static void handleAction(final Context context, String scanResult, KXUtil.KXResultCallBack callBack) {
        // Fewer than three &-parts cannot hold the three needed keys, so the callback, if one was
        // given, gets onError.
        String[] result = scanResult.split("&");
        if (result.length < 3) {
            if (callBack != null) {
                callBack.onError();
            }
            return;
        }
        JSONObject json_params = new JSONObject();
        try {
            for (String s : result) {
                // Parts without "=" are skipped. When a part has more than one "=", only the text
                // between the first and second is kept, so "a=b=c" stores a→b.
                String[] pairs = s.split("=");
                if (pairs.length < 2) {
                    continue;
                }
                json_params.put(pairs[0], pairs[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // optString yields an empty string for a missing key, which the check below treats like a
        // bad code.
        final String qrcode_id = json_params.optString("qrcode_id");
        final String areaPrefix = json_params.optString("areaPrefix");
        String interfaceCode = json_params.optString("interfaceCode");
        int action = 0;
        if (TextUtils.isEmpty(qrcode_id) || TextUtils.isEmpty(areaPrefix) || TextUtils.isEmpty(interfaceCode)) {
            if (callBack != null) {
                callBack.onError();
            }
            return;
        }
        // Example: interfaceCode=0004 selects action 2. Any code outside 0002 to 0005 becomes -1
        // and reports onError.
        switch (interfaceCode) {
            case "0002":
                //二次认证
                action = 0;
                break;
            case "0003":
                //登录
                action = 1;
                break;
            case "0004":
                //获取二次认证结果
                action = 2;
                break;
            case "0005":
                action = 3;
                break;
            default:
                action = -1;
                break;
        }

        // Every branch that fetches a token casts context to Activity, so callers must pass an
        // Activity.
        switch (action) {
            case 0:
                // A failed login or company check shows a message and returns without calling
                // onError on the callback.
                if (!isLogin(context)) {
                    return;
                }
                if (!isCompanyLogin()) {
                    return;
                }
                //二次认证
                KXUtil.getToken((Activity) context, token -> secondCertification(context, qrcode_id, token.appToken));
                break;
            case 1:
                if (!isLogin(context)) {
                    return;
                }
                //登录
                KXUtil.getToken((Activity) context, token ->
                        ScanKXLoginActivity.start(context, token, qrcode_id));
                break;
            // Querying a second-certification result needs no login check, and it is the only
            // branch whose callback reaches handleKXResult.
            case 2:
                KXUtil.getToken((Activity) context, token ->
                        useQrCodeSecondCertification(context, qrcode_id, token.appToken, callBack));
                break;
            case 3:
                if (!isLogin(context)) {
                    return;
                }
                KXUtil.getToken((Activity) context, new KXUtil.TokenCallBack() {
                    @Override
                    public void callBack(KXToken token) {
                        elevate(context, qrcode_id, token.appToken);
                    }
                });
                break;
            default:
                if (callBack != null) {
                    callBack.onError();
                }
                break;
        }
    }

    /**
     * Builds the elevate request from the token, the code id and the logged-in account's identity
     * fields. The credit code is added only when a current company is set.
     */
    private static void elevate(final Context context, String qrcode_id, String appToken) {
        ElevateParam elevateParam = new ElevateParam();
        if (UserManager.getInstance().getCurrentCompany() != null) {//有配置纳税信息
            elevateParam.creditCode = ((CompanyBean) UserManager.getInstance().getCurrentCompany()).creditCode();
        }

        elevateParam.appToken = appToken;
        elevateParam.qrcode_id = qrcode_id;
        // The account info must be a UserCommonBean; the caller runs this only after its login
        // check.
        UserCommonBean accountInfo = (UserCommonBean) UserManager.getInstance().getAccountInfo();
        elevateParam.card_type = accountInfo.getZjlx();
        elevateParam.id_card = accountInfo.getIdentityCardNo();
        elevateParam.full_name = accountInfo.getName();
        elevateParam.nationality = accountInfo.getGJDM();
        CredibleAuthSDK.getInstance().elevate(context, elevateParam, new Callback() {
            @Override
            public void onResponse(DependResult response) {
                KXUtil.handleKXResult(context, response, false, null);
            }
        });

    }

    /**
     * When the user is logged out, shows a tip dialog asking them to log in and returns false.
     */
    private static boolean isLogin(Context context) {
        if (!UserManager.getInstance().isLoginStatus()) {
            new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                    .setContent("扫码失败，请登录后扫码。")
                    .setConfrimText("确定")
                    .show();
            return false;
        }
        return true;
    }

    /**
     * 获取二次认证结果
     */
    private static void useQrCodeSecondCertification(final Context context, final String qrcode_id, String appToken, KXUtil.KXResultCallBack callBack) {
        UseQrCodeSecondCertificationParam useQrCodeSecondCertificationParam = new UseQrCodeSecondCertificationParam();
        useQrCodeSecondCertificationParam.appToken = appToken;
        useQrCodeSecondCertificationParam.qrcode_id = qrcode_id;
        CredibleAuthSDK.getInstance().useQrCodeSecondCertification(context, useQrCodeSecondCertificationParam, new Callback() {
            @Override
            public void onResponse(DependResult response) {
                // Both the SDK response and the caller's callback go to handleKXResult, so whoever
                // started the scan hears the outcome.
                KXUtil.handleKXResult(context, response, false, callBack);
            }
        });
    }

    /**
     * 二次认证
     */
    private static void secondCertification(final Context context, String qrcode_id, String appToken) {
        SecondCertificationParam secondCertificationParam = new SecondCertificationParam();
        // The current company is cast and read unconditionally here, so one must be set before
        // this runs.
        secondCertificationParam.creditCode = ((CompanyBean) UserManager.getInstance().getCurrentCompany()).creditCode();
        secondCertificationParam.appToken = appToken;
        secondCertificationParam.qrcode_id = qrcode_id;
        UserCommonBean accountInfo = (UserCommonBean) UserManager.getInstance().getAccountInfo();
        secondCertificationParam.card_type = accountInfo.getZjlx();
        secondCertificationParam.id_card = accountInfo.getIdentityCardNo();
        secondCertificationParam.full_name = accountInfo.getName();
        secondCertificationParam.nationality = accountInfo.getGJDM();
        CredibleAuthSDK.getInstance().secondCertification(context, secondCertificationParam, new Callback() {
            @Override
            public void onResponse(DependResult response) {
                KXUtil.handleKXResult(context, response, false, null);
            }
        });
    }

    public interface KXCompleteCallBack {
        void callBack();
    }

}
