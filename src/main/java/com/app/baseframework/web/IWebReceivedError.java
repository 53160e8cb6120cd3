package com.app.baseframework.web;

import android.view.View;
import android.webkit.WebView;

/**
 * Replaces the default error view of a page that failed to load; reload runs the reload.
 */
public interface IWebReceivedError {
    View onError(WebView webView, View.OnClickListener reload);
}
