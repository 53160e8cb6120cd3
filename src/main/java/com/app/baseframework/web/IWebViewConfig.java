package com.app.baseframework.web;

import android.webkit.WebSettings;

/**
 * App-wide WebView settings, applied after a web screen's own settings.
 */
public interface IWebViewConfig {
    void configuratWebSetting(WebSettings settings);
}
