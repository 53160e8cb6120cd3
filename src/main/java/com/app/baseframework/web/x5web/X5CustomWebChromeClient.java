package com.app.baseframework.web.x5web;

import android.content.Context;
import android.view.View;

import com.app.baseframework.view.customview.LineProgressView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows an X5 page's loading progress on the line above it and hands the page title to the screen; the close
 * view set by controlCloseView shows once the page has history to go back through.
 */
public class X5CustomWebChromeClient extends WebChromeClient {
    private final IHandleX5WebContentListener contentHandler;
    private LineProgressView progressView;
    private View closeView;
    private boolean useClose;

    public X5CustomWebChromeClient(Context context, X5WebView webView, IHandleX5WebContentListener contentHandler) {
        this.contentHandler = contentHandler;
    }

    public void setProgressView(LineProgressView progressView) {
        this.progressView = progressView;
    }

    public void controlCloseView(View closeView, boolean useClose) {
        this.closeView = closeView;
        this.useClose = useClose;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (closeView != null) {
            closeView.setVisibility(useClose && view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        if (contentHandler != null && contentHandler.onProgressChange(progressView, view, newProgress)) {
            return;
        }
        if (progressView != null) {
            progressView.setProgress(newProgress);
            progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (contentHandler != null) {
            contentHandler.onReceivedTitle(view, title);
        }
    }
}
