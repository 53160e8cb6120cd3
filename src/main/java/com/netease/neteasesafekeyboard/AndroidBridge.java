package com.netease.neteasesafekeyboard;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Web mode of the keyboard: kept as the WebView's tag (webView.setTag(new AndroidBridge(webView))),
 * it types into the page's input whose element id the keyboard was given.
 */
public class AndroidBridge {
    public final WebView webView;

    public AndroidBridge(WebView webView) {
        this.webView = webView;
    }

    /** Appends value to the value of the element with id jsName. */
    public void addInfoToJs(String jsName, String value) {
        run("var e=document.getElementById(" + JSONObject.quote(jsName) + ");if(e){e.value+=" + JSONObject.quote(value) + ";}");
    }

    /** Removes the last character of the element's value. */
    public void delInfoToJs(String jsName) {
        run("var e=document.getElementById(" + JSONObject.quote(jsName) + ");if(e){e.value=e.value.slice(0,-1);}");
    }

    private void run(String js) {
        webView.evaluateJavascript("(function(){" + js + "})()", null);
    }
}
