/*
 * Handles scanned codes that begin with "SIGN&": for a logged-in user it strips all whitespace,
 * parses the JSON after the first '&', reads a token and an expiry time, and picks the taxpayer id
 * and type from the current company or, without one, from the account. loginNsrValidate checks
 * these values, and on success SignatureActivity is started with the JSON; a user who is not
 * logged in gets the login prompt instead.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.sichuan.activity.signature.imps.SignatureActivity;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.talvonia.booster.instrument.ShadowToast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字签名跳转拦截器
 */
public class ScanSignatureInterceptor implements IScanInterceptor {


    /**
     * Unlike the pay-tax marker, this prefix must appear at the very start of the trimmed code.
     */
    private static final String FIT_STR = "SIGN&";

    @Override
    public boolean fit(String qrCode) {

        if (!TextUtils.isEmpty(qrCode)) {
            return qrCode.trim().startsWith(FIT_STR);
        }

        return false;
    }

    @Override
    public void doAction(Context context, String qrCode) {
        // The analytics event is sent before any parsing, so invalid codes are counted too.
        HashMap<String, String> map = new HashMap<>();
        map.put("qrCodeType", FIT_STR);
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", map);
        // Exceptions escaping openSignature become the invalid-code toast; JSON errors are handled
        // inside.
        try {
            openSignature(context, qrCode);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }


    private void openSignature(final Context context, String sginTicket) {

        if (UserManager.getInstance().isLoginStatus()) {
            //数字签名地址TICKET，就是用这个标签去获取TOKEN
            String firsrcStr = replaceBlank(sginTicket);
            // Because fit requires the prefix and leading whitespace is gone, the first '&' is the
            // one in "SIGN&", so jsonStr is everything after it.
            int firstAndIndex = firsrcStr.indexOf("&");
            String jsonStr = firsrcStr.substring(firstAndIndex + 1);

            String token = "";
            String time = "";
            String nsrsbh = "";
            String djzclx = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing key leaves an empty string rather than failing.
                if (jsonObject.has("TOKEN")) {
                    token = jsonObject.getString("TOKEN");
                } else {
                    token = "";
                }
                // E_TIME wins when both E_TIME and expireTime are present.
                if (jsonObject.has("E_TIME")) {
                    time = jsonObject.getString("E_TIME");
                } else if (jsonObject.has("expireTime")) {
                    time = jsonObject.getString("expireTime");
                } else {
                    time = "";
                }

                // Company login sends the company id with type "01"; otherwise the account id is
                // sent with type "02".
                if (UserManager.getInstance().getCurrentCompany() != null) {
                    nsrsbh = UserManager.getInstance().getCurrentCompany().getCompanyId();
                    djzclx = "01";
                } else {
                    djzclx = "02";
                    nsrsbh = UserManager.getInstance().getAccountInfo().getId();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastTools.showToast("请扫描有效的二维码");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loading is shown only when the context is an AppBaseActivity; every later exit hides
            // it under the same check.
            if (context instanceof AppBaseActivity) {
                ((AppBaseActivity) context).iShowLoading(true);
            }
            NetMethods.loginNsrValidate(nsrsbh, time, token, djzclx, new INetResultListener() {

                @Override
                public void iResultStart(String requestTag) {

                }

                @Override
                public void iResultSuccess(NetResponse netResponse, String responseTag) {
                    try {
                        // If the response filter rejects it, loading is hidden and nothing more
                        // happens here.
                        if (!BaseResponeFilter.check(netResponse,
                                responseTag)) {
                            if (context instanceof AppBaseActivity) {
                                ((AppBaseActivity) context).iShowLoading(false);
                            }
                            return;
                        }
                        HttpObjectParser result = (HttpObjectParser) netResponse.getResult();

                        if (result.isSuccess()) {
                            // On a background thread: hides loading, waits 100 ms, then starts
                            // SignatureActivity with the whitespace-stripped JSON under "data";
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity
                            // context.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        if (context instanceof AppBaseActivity) {
                                            ((AppBaseActivity) context).iShowLoading(false);
                                        }
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Bundle mBundle = new Bundle();
                                    Intent intent = new Intent();
                                    mBundle.putString("data", jsonStr);
                                    intent.putExtras(mBundle);
                                    intent.setClass(context, SignatureActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }).start();
                        } else {
                            if (context instanceof AppBaseActivity) {
                                ((AppBaseActivity) context).iShowLoading(false);
                            }
                            // A rejected validation shows the server's message as a long toast on
                            // the application context.
                            String msg = result.message;
                            ShadowToast.show(Toast.makeText(BaseApplication.app, msg,
                                    android.widget.Toast.LENGTH_LONG));
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response still hides loading.
                        if (context instanceof AppBaseActivity) {
                            ((AppBaseActivity) context).iShowLoading(false);
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void iResultFailure(NetException netException, String responseTag) {
                    if (context instanceof AppBaseActivity) {
                        ((AppBaseActivity) context).iShowLoading(false);
                    }
                    // A transport failure shows its message the same way as a rejected validation.
                    String msg = netException.getMsgInfo();
                    ShadowToast.show(Toast.makeText(BaseApplication.app, msg,
                            android.widget.Toast.LENGTH_LONG));
                }

            });

        } else {
            // Without a login nothing is parsed or sent; only the login prompt is shown.
            GStandardLoginUtil.showLogin(context);
        }
    }

    /**
     * Removes every whitespace character; "\\s*" already covers tab, CR and LF, and matching empty
     * runs removes nothing extra. Null input gives "". Example: " a\tb\n" becomes "ab".
     */
    private String replaceBlank(String str) {
        String result = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
        }
        return result;
    }

}
