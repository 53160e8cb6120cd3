/*
 * Uses the isError flag to carry a load failure from onReceivedError to the next onPageFinished.
 * Because onPageFinished also runs for a failed load, it hides the page there again, keeping the
 * error view in front. Each finished page also switches automatic image loading back on if it was
 * off. Certificate errors are cancelled rather than proceeded past.
 */
package com.app.baseframework.web.x5web;

import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.web.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 counterpart of CustomWebViewClient: a failed page gives way to the error view (a tap reloads),
 * TLS errors cancel the load, and the WebView loads every URL itself.
 */
public class X5CustomWebViewClient extends WebViewClient {
    /**
     * Set by a load error and cleared by the next onPageFinished.
     */
    private boolean isError;

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        try {
            // Relies on the layout: the WebView's parent is the page, and the page's parent holds
            // error_container. Any other layout throws here, the exception is only logged, and no
            // error view appears.
            final View page = (View) view.getParent();
            final ViewGroup errorContainer = ((ViewGroup) page.getParent()).findViewById(R.id.error_container);
            page.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            errorContainer.findViewById(R.id.error_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                    // Shows the page before reloading. If the reload fails again, onReceivedError
                    // hides it once more.
                    view.reload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // Without this, the finish that follows a failed load would leave the page hidden only
            // by chance. Hiding it here keeps the error view in front until the user taps it.
            if (isError) {
                ((View) view.getParent()).setVisibility(View.GONE);
                isError = false;
            }
            // Switches image loading back on once a page has finished, so later pages load images
            // at once.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
