package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * Base of the extra JS interfaces registered on X5WebEvent: X5WebUtil hands each the page's context and
 * X5WebUtil before adding it to the page.
 */
public class BaseJavaScriptInterface {
    protected Context context;
    protected X5WebUtil webUtil;

    public void setWebUtil(Context context, X5WebUtil webUtil) {
        this.context = context;
        this.webUtil = webUtil;
    }
}
