package com.app.baseframework.web.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 (Tencent TBS) WebView of the X5 web screens; where the X5 core is absent, X5 runs the page in the
 * system WebView inside it.
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
