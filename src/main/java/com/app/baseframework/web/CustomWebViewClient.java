/*
 * Handles page load results for a WebView placed inside a layout. On a load error it hides the
 * WebView's parent and shows an error view inside the error_container found in the grandparent,
 * and a tap on that view reloads the page. Two flags carry state from the error and the retry tap
 * to onPageFinished, which sets the parent's visibility, turns on automatic image loading and,
 * when WebEvent asks for it, injects a debugging console script. SSL errors cancel the load, and
 * every URL is left to the WebView itself.
 */
package com.app.baseframework.web;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 自定义 WebViewClient
 */
public class CustomWebViewClient extends WebViewClient {

    /**
     * Set by a load error and cleared in onPageFinished, which then keeps the WebView's parent
     * hidden.
     */
    private boolean isError;
    /**
     * Set by a retry tap and cleared in onPageFinished, which then shows the WebView's parent
     * again.
     */
    private boolean isReload;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        //表示当前页面有错误
        isError = true;
        //WebView显示错误页面,显示错误界面
        try {
            ((View)view.getParent()).setVisibility(View.GONE);
            // This expects the WebView to sit inside a parent whose own parent contains
            // error_container; any cast or null failure is caught below and only logged.
            final ViewGroup error_container = (ViewGroup) ((ViewGroup)view.getParent().getParent()).findViewById(R.id.error_container);
            //为重写加载错误界面事件，需要回调
            if(WebEvent.getInstance().getiWebReceivedError() != null) {
                // A registered error handler builds its own error view and receives a click
                // listener that performs the retry.
                View errorView = WebEvent.getInstance().getiWebReceivedError().onError(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry sets isReload first so that onPageFinished can restore
                        // visibility after the reload.
                        isReload = true;//设置当前状态为重新加载
                        ((View)view.getParent()).setVisibility(View.VISIBLE);
                        view.reload(); // 刷新界面
                        error_container.setVisibility(View.GONE);
                    }
                });
                // If the handler returns null, nothing is shown and the parent stays hidden.
                if(errorView != null) {
                    error_container.removeAllViews();
                    error_container.setVisibility(View.VISIBLE);
                    error_container.addView(errorView);
                }
            } else {
                // Without a registered handler, the preset error_layout already inside the
                // container becomes the retry target.
                View errorView = error_container.findViewById(R.id.error_layout);
                if(errorView != null) {
                    error_container.setVisibility(View.VISIBLE);
                    (errorView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReload = true;//设置当前状态为重新加载
                            ((View)view.getParent()).setVisibility(View.VISIBLE);
                            view.reload(); // 刷新界面
                            error_container.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The superclass call runs even when showing the error view failed.
        super.onReceivedError(view,errorCode,description,failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // The order matters. After a failed retry, onReceivedError sets isError again, so this
            // method first shows the parent for isReload and then hides it for isError, and the
            // page ends hidden. A successful retry sets only isReload and ends visible.
            if(isReload) {
                //加载错误界面重新加载
                ((View)view.getParent()).setVisibility(View.VISIBLE);
                isReload = false;
            }
            if(isError) {
                //加载错误界面不是重新加载
                ((View)view.getParent()).setVisibility(View.GONE);
                isError = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pairs with WebUtil.init, which turns automatic image loading off below API 19; images
        // are switched back on once the page has finished.
        try {
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启vConsole调试
        if(WebEvent.getInstance().isOpenVConsole()) {
            // The injected script appends a script element and creates the console object once
            // that script has loaded.
            String newscript = "var newscript = document.createElement(\"script\");";
            newscript += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
            newscript += "document.body.appendChild(newscript);";
            newscript += "newscript.onload=function(){var vConsole = new VConsole();};";
            // evaluateJavascript needs API 19; older versions run the same script through a
            // javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(newscript, new ValueCallback<String>(){
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            } else {
                view.loadUrl("javascript:" + newscript);
            }
        }
        super.onPageFinished(view, url);
    }

    /**
     * Any SSL error cancels the load, with no prompt and no way to proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * Returning false lets the WebView load every URL itself; the API 24 overload below does the
     * same.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return false;
    }
}
