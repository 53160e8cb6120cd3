package com.app.baseframework.web;

import android.view.View;
import android.webkit.WebView;

/**
 * Page events that the WebView's chrome client hands to the screen holding the WebView.
 */
public interface IHandleWebContentListener {
    /**
     * The page's title arrived.
     */
    void onReceivedTitle(WebView webView, String title);

    /**
     * Loading progress (0-100); true when the listener drew the progress itself.
     */
    boolean onProgressChange(View view, WebView webView, int progress);
}
