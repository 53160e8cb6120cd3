/*
 * Supplies WebActivity's WebView with a fixed start page through the loadUrl hook.
 */
package com.app.baseframework.web.nativefunction.demo;

import android.webkit.WebView;

import com.app.baseframework.web.WebActivity;

public class WebViewDemoActivity extends WebActivity {
	@Override
	protected void loadUrl(WebView webView) {
		webView.loadUrl("http://203.0.113.10//index.htm");
	}
}
