/*
 * Holds one process-wide set of web-screen hooks behind the eagerly created instance. Each hook is
 * read and written through a plain getter and setter pair. Every hook stays null, and the console
 * flag stays false, until the app sets it, and a later set replaces the earlier value.
 */
package com.app.baseframework.web;

import android.app.Activity;

import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;

/**
 * App-wide settings of the system-WebView screens: the request listener of the JS bridge, the web screen class,
 * the title bar styling, the settings hook, the error view and the callbacks of pending callJsFun calls.
 */
public class WebEvent {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these same values.
     */
    private static final WebEvent instance = new WebEvent();

    private IHandleRequestTypeListener handleRequestTypeListener;
    private Class<? extends Activity> webClass;
    private IWebTitleBarDisplayListener titleBarDisplayListener;
    private IWebViewConfig webViewConfig;
    private IWebReceivedError iWebReceivedError;
    /**
     * Defaults to false, so the console is off unless the app calls setOpenVConsole(true).
     */
    private boolean openVConsole;
    /**
     * Keyed by the id of a pending call. The field is final and getJsCallBackHashMap returns this
     * map itself, not a copy, so callers put and remove entries directly and the map is never
     * replaced.
     */
    private final HashMap<String, ICallJsCallBack> jsCallBackHashMap = new HashMap<>();

    public static WebEvent getInstance() {
        return instance;
    }

    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public Class<? extends Activity> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<? extends Activity> webClass) {
        this.webClass = webClass;
    }

    public IWebTitleBarDisplayListener getTitleBarDisplayListener() {
        return titleBarDisplayListener;
    }

    public void setTitleBarDisplayListener(IWebTitleBarDisplayListener titleBarDisplayListener) {
        this.titleBarDisplayListener = titleBarDisplayListener;
    }

    public IWebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IWebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public IWebReceivedError getiWebReceivedError() {
        return iWebReceivedError;
    }

    public void setiWebReceivedError(IWebReceivedError iWebReceivedError) {
        this.iWebReceivedError = iWebReceivedError;
    }

    public boolean isOpenVConsole() {
        return openVConsole;
    }

    public void setOpenVConsole(boolean openVConsole) {
        this.openVConsole = openVConsole;
    }

    public HashMap<String, ICallJsCallBack> getJsCallBackHashMap() {
        return jsCallBackHashMap;
    }
}
