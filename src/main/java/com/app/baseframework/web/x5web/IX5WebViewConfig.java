package com.app.baseframework.web.x5web;

import com.tencent.smtt.sdk.WebSettings;

/**
 * App-wide X5 WebView settings, applied after a web screen's own settings.
 */
public interface IX5WebViewConfig {
    void configuratWebSetting(WebSettings settings);
}
