/*
 * Opens another app for an "openApp" bridge call. A non-empty "APPURL" in the JSON source is
 * launched as a VIEW intent. Otherwise "PackageScheme" is taken as a package name: checkApp
 * confirms the package is installed and openApp starts its launch intent. When the package cannot
 * be found, the page gets a JsErrorBean through the callback. Every return yields "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIOpenLocalApp extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        try {
            JSONObject json = new JSONObject(source);
            // A source that is not JSON is caught here and falls through to the package check;
            // that check also fails to parse, so the error is reported.
            if (json.has("APPURL") && StringUtil.isNotEmpty(json.getString("APPURL"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(json.getString("APPURL")));
                context.startActivity(intent);
                return "unsent";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!checkApp(context, source)) {
            JsErrorBean bean = new JsErrorBean();
            // The error code "9999" and a message saying the app for the given package name cannot
            // be opened are sent only when a callback exists.
            bean.setCode("9999");
            bean.setMsg("无法打开指定包名的app");
            if (callback != null) {
                callback.callback(callbackId, type, "", bean);
            }
            return "unsent";
        } else {
            openApp(context, source);
            return "unsent";

        }
    }

    private void openApp(Context context, String source) {
        if (source != null && !source.equals("")) {
            try {
                JSONObject json = new JSONObject(source);
                if (json.has("PackageScheme")) {
                    Intent intent = new Intent();
                    intent = context.getPackageManager().getLaunchIntentForPackage(json.getString("PackageScheme"));
                    if (intent != null) {
                        // Each flag is a distinct single bit, so adding them gives the same value
                        // as a bitwise OR. getLaunchIntentForPackage can return null, and then
                        // nothing is started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                + Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkApp(Context context, String source) {
        if (source != null && !source.equals("")) {
            try {
                JSONObject json = new JSONObject(source);
                if (json.has("PackageScheme")) {
                    PackageManager pm = context.getPackageManager();
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, which maps to false; a missing "PackageScheme" key or bad
                        // JSON also gives false.
                        pm.getPackageInfo(json.getString("PackageScheme"), 0);
                        return true;
                    } catch (PackageManager.NameNotFoundException e) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected String returnType() {
        return "openApp";
    }
}
