/*
 * Opens a scan screen for a web page and pushes the scanned text back into the page as JavaScript.
 * scanQRCode stores callbackId, type and context, resolves a fixed router URI to a Postcard and
 * navigates to it, asking for a result when the context is an Activity. onActivityResult later
 * matches SCAN_REQUEST_CODE and the scan result code, wraps the SCAN_CONTENT extra in
 * FxJsonScanBackBean and loads a javascript: URL into the callback's web view.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.sichuan.common.bean.FxJsonScanBackBean;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;
import com.talvonia.smgrouter.SMGRouterManager;

public class JSIScanQRCode extends AbsJSInterceptor {

    private static final int SCAN_REQUEST_CODE = 6;
    String callbackId;
    String type;
    Context contextJS;

    @Override
    public String doAction(Context contextJS, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return scanQRCode(contextJS, callbackId, type, data);

    }

    private String scanQRCode(Context contextJS, String callbackId, String type, String data) {
        this.callbackId = callbackId;
        this.type = type;
        this.contextJS = contextJS;
        // This navigation callback only satisfies the API; all four events are ignored.
        NavigationCallback navigationCallback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
        String newSchemeurl = "smgtextemp://smglocal/scan/capture?showFlash=1&style=0&hideAlbum=1";
        Uri uri = Uri.parse(newSchemeurl);

        Postcard card = SMGRouterManager.Companion.getInstance().onAction(uri);

        // If the router resolves no Postcard, nothing opens and the page never gets a reply.
        if (card != null) {
            if (contextJS instanceof Activity) {
                card.navigation((Activity) contextJS, SCAN_REQUEST_CODE, navigationCallback);
            } else {
                // Navigation without a request code starts no result flow, so this path never
                // reaches onActivityResult with SCAN_REQUEST_CODE.
                card.navigation(contextJS, navigationCallback);
            }

        }
        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        if (requestCode == SCAN_REQUEST_CODE && resultCode == IScanResultManager.SCAN_RESULT_CODE) {
            String result = data.getStringExtra("SCAN_CONTENT");
            FxJsonScanBackBean scanBackBean = new FxJsonScanBackBean();
            scanBackBean.setText(result);
            // Example: callbackId "3" gives javascript:FXAPP.onSuccess(3,{...}) with the bean JSON
            // as the second argument. callbackId must be numeric text, since it goes through
            // Integer.valueOf and %d.
            String url = String.format("javascript:FXAPP.onSuccess(%d,%s);",
                    Integer.valueOf(callbackId), JsonUtil.getJsonStringByGson(scanBackBean));
            // The script is loaded only for the two known callback types; a null or other callback
            // drops the result.
            if (null != callback) {
                if (callback instanceof SmgX5NativeToJsCallback) {
                    ((SmgX5NativeToJsCallback) callback).getWebUtil().getWebView().loadUrl(url);
                } else if (callback instanceof SmgNativeToJsCallback) {
                    ((SmgNativeToJsCallback) callback).getWebUtil().getWebView().loadUrl(url);
                }
            }
        }
    }

    @Override
    protected String returnType() {
        return "scanQRCode";
    }
}
