/*
 * Relays WebView events. On each progress tick it first updates the optional close view, then
 * offers the value to the content handler, and it draws on the line only when the handler
 * declines. Titles pass straight to the handler.
 */
package com.app.baseframework.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.baseframework.view.customview.LineProgressView;

/**
 * Shows the loading progress on the line above the page and hands the page title to the screen.
 * The optional view (a close button) shows once the page has history to go back through.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final LineProgressView lineProgressView;
    private final View closeView;
    /**
     * When false, this client never drives the line, but the handler still sees every tick.
     */
    private final boolean useProgress;
    private final IHandleWebContentListener contentHandler;

    /**
     * Delegates to the full form with no close view and the progress line on.
     */
    public CustomWebChromeClient(Context context, LineProgressView lineProgressView, WebView webView, IHandleWebContentListener contentHandler) {
        this(lineProgressView, null, true, contentHandler);
    }

    public CustomWebChromeClient(LineProgressView lineProgressView, View closeView, boolean useProgress, IHandleWebContentListener contentHandler) {
        this.lineProgressView = lineProgressView;
        this.closeView = closeView;
        this.useProgress = useProgress;
        this.contentHandler = contentHandler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (closeView != null) {
            // canGoBack is checked on every tick, so the close view follows the history as the
            // user navigates.
            closeView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        // A true return means the handler drew the progress itself, so the default line is
        // skipped.
        if (contentHandler != null && contentHandler.onProgressChange(lineProgressView, view, newProgress)) {
            return;
        }
        if (lineProgressView != null && useProgress) {
            lineProgressView.setProgress(newProgress);
            // For example, 100 hides the line and 60 shows it.
            lineProgressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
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
