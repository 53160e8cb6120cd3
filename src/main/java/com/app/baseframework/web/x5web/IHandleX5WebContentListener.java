package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Page events that the X5 chrome client hands to the screen holding the X5 WebView.
 */
public interface IHandleX5WebContentListener {
    void onReceivedTitle(WebView webView, String title);

    /**
     * Loading progress (0-100); true when the listener drew the progress itself.
     */
    boolean onProgressChange(View view, WebView webView, int progress);
}
