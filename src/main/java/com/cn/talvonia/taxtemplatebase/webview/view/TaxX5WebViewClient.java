/*
 * X5 counterpart of TaxWebViewClient: requests are offered to X5JSPreLoadResManager for a
 * preloaded response, and navigation is always left to the WebView. Page-finish handling and URL
 * logging both read the static flag on TaxWebView rather than the one on TaxX5WebView, so only
 * TaxWebView.isHybirdListener changes this client's behaviour. The interception overloads choose
 * by Android SDK level, so each device reaches the manager through one of them.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.annotation.TargetApi;
import com.tencent.smtt.export.external.interfaces.SslError;
import android.os.Build;

import com.app.baseframework.util.LogUtil;
import com.app.baseframework.web.x5web.X5CustomWebViewClient;
import com.cn.talvonia.taxtemplatebase.webview.preload.X5JSPreLoadResManager;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;

public class TaxX5WebViewClient extends X5CustomWebViewClient {
    /**
     * SSL errors go straight to X5CustomWebViewClient with no handling here.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
    }

    /**
     * Skips the base page-finished work while TaxWebView.isHybirdListener is true.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if(!TaxWebView.isHybirdListener){
            super.onPageFinished(view, url);
        }
    }

    /**
     * Returns false for every URL, leaving loading to the view. With the flag on, the URL is
     * logged and then UTF-8 decoded; for example, "%2Fpath" becomes "/path".
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(TaxWebView.isHybirdListener){
            try{
                LogUtil.d("UMHybrid", "shouldOverrideUrlLoading url:"+url);
                url = URLDecoder.decode(url, "UTF-8");
                if (null != url && url.startsWith("umanalytics")) {
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * On API 21 and above the request's URL string is handed to the manager, whose answer replaces
     * the network load when it is not null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return X5JSPreLoadResManager.getInstance().onAction(
                    view.getContext(), request.getUrl().toString());
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Handles interception on devices below API 21 only; from 21 the request overload above covers
     * it and this one defers to the base class.
     */
    @SuppressWarnings("deprecation")
    @Override public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return X5JSPreLoadResManager.getInstance().onAction(
                    view.getContext(), url);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
