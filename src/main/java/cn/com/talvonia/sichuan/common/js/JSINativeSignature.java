/*
 * Opens the signature screen for a web call and, when that screen returns, may send the user on to
 * a tax web page. doAction saves the call's data payload and the optional openWebUrl and
 * openWebTitle, then starts SignatureActivity for a result with code req. onActivityResult matches
 * that code and branches on the result code. Three of the branches clear the stored pageType and
 * taxType, open NBTaxWebviewActivity at a chosen URL and finish the calling activity.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.signature.imps.SignatureActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

public class JSINativeSignature extends AbsJSInterceptor {
    /**
     * Request code for startActivityForResult. It is checked first in onActivityResult, so results
     * for other requests are ignored.
     */
    int req = 10001;
    /**
     * Result codes compared in onActivityResult: res opens the carTax payment route, res2 does
     * nothing, res3 opens the declaration success route, and res4 opens the page named by
     * openWebUrl.
     */
    public static int res = 10011;
    public static int res2 = 100112;
    public static int res3 = 100113;
    public static int res4 = 100114;
    Context context;
    private String data;
    private String openUrl;
    private String openName;

    @Override
    protected String returnType() {
        return "NativeSignature";
    }

    /**
     * context must be an Activity, because it is cast for startActivityForResult. The fields are
     * cleared at the start of each call, so values from earlier calls are not reused.
     */
    @Override
    public String doAction(Context context, String callbackId, String type, String json, SmgNativeToXCallback callback) {
        data = null;
        openUrl = null;
        openName = null;
        try {
            JSONObject mJSONObject = new JSONObject(json);
            // If data is missing, it stays null and the whole call JSON is passed on below. If
            // openWebUrl is missing, data is kept but both open fields stay null, so res4 does
            // nothing. A missing openWebTitle only drops the title.
            data = mJSONObject.getString("data");
            JSONObject object = new JSONObject(data);
            openUrl = object.getString("openWebUrl");
            openName = object.getString("openWebTitle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        Intent intent = new Intent();
        intent.setClass(context, SignatureActivity.class);
        if(StringUtil.isNotEmpty(data)){
            intent.putExtra("data", data);
        }else {
            intent.putExtra("data", json);
        }
        ((Activity) context).startActivityForResult(intent, req);
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
            if (requestCode == req) {
                if (resultCode == res) {
                    //跳转到税款管理
                    DataUtil.saveValue("pageType","");
                    DataUtil.saveValue("taxType","");

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("title", "车购税缴税");
                    // The URL is built from the base address, the bundled web app path carrying
                    // the stored tgc value as DZSWJ_TGC, and the carTax payment route after the
                    // hash.
                    bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl()
                            + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") +
                            "#/carTax/payment");
                    intent.putExtras(bundle);
                    intent.setClass(context, NBTaxWebviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).setResult(10012);
                    ((Activity) context).finish();
                } else if (resultCode == res2) {
                    // no action for this result
                } else if (resultCode == res3) {
                    //到申报成功
                    DataUtil.saveValue("pageType","");
                    DataUtil.saveValue("taxType","");

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("title", "申报");
                    bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") +
                            "#/carTaxNew/qmSuccess");
                    intent.putExtras(bundle);
                    intent.setClass(context, NBTaxWebviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ((Activity) context).setResult(10012);
                    ((Activity) context).finish();
                } else if (resultCode == res4) {
                    // Without openUrl, the res4 result is ignored and the calling activity stays
                    // open.
                    if(StringUtil.isNotEmpty(openUrl)) {
                        DataUtil.saveValue("pageType", "");
                        DataUtil.saveValue("taxType", "");
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        if(StringUtil.isNotEmpty(openName)){
                            bundle.putString("title", openName);
                        }
                        // The #serveraddress# placeholder becomes the base URL. NEEDTGC is swapped
                        // for the tgc parameter only when the result points at that same server,
                        // so the value is not placed in links to other hosts.
                        String targetUrl = openUrl.replace("#serveraddress#", ConstantValue.EnvironmUrl.getBaseUrl());
                        if (isServerUrl(targetUrl)) {
                            targetUrl = targetUrl.replace("NEEDTGC","DZSWJ_TGC=" + DataUtil.getValue("tgc"));
                        }
                        bundle.putString("url", targetUrl);
                        intent.putExtras(bundle);
                        intent.setClass(context, NBTaxWebviewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).setResult(10012);
                        ((Activity) context).finish();
                    }
                }
            }

    }

    /**
     * Compares scheme and host ignoring case, and ports exactly. Uri.getPort gives -1 when no port
     * is written, so a base with no port does not match the same host written with an explicit 443
     * port.
     */
    private static boolean isServerUrl(String url) {
        Uri base = Uri.parse(ConstantValue.EnvironmUrl.getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }
}
