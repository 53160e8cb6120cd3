/*
 * Holds the settings that the X5 web screens read, in one process-wide instance. These are the JS
 * bridge's request and router listeners, the screen class to open, the title bar listener, the
 * WebView config, added JS interfaces, and the callbacks of pending JS calls keyed by string. Each
 * setter only stores a reference, so the last value set wins, and fields never set stay null.
 * X5WebActivity reads the title bar listener here when it is created and on each title bar change.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;

import com.app.baseframework.web.IWebTitleBarDisplayListener;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;

/**
 * App-wide settings of the X5 web screens: the request and router listeners of the JS bridge, the web screen
 * class, the title bar styling, the settings hook, extra JS interfaces (name -> object) and the callbacks of
 * pending callJsFun calls.
 */
public class X5WebEvent {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final X5WebEvent instance = new X5WebEvent();

    private IHandleX5RequestTypeListener handleRequestTypeListener;
    private IHandleX5RouterTypeListener handleX5RouterTypeListener;
    private Class<? extends Activity> webClass;
    private IWebTitleBarDisplayListener titleBarDisplayListener;
    private IX5WebViewConfig webViewConfig;
    /**
     * Created by the first addCustomJavaScriptInterface call, so getCustomJavaScriptInterface
     * returns null until then.
     */
    private HashMap<String, BaseJavaScriptInterface> customJavaScriptInterface;
    /**
     * Final and created up front, unlike the interface map, so getJsCallBackHashMap never returns
     * null and every caller shares this one map.
     */
    private final HashMap<String, ICallJsCallBack> jsCallBackHashMap = new HashMap<>();

    public static X5WebEvent getInstance() {
        return instance;
    }

    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return handleX5RouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener handleX5RouterTypeListener) {
        this.handleX5RouterTypeListener = handleX5RouterTypeListener;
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

    public IX5WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IX5WebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public HashMap<String, BaseJavaScriptInterface> getCustomJavaScriptInterface() {
        return customJavaScriptInterface;
    }

    /**
     * Adds a JS interface that every X5 page gets under name (e.g. the sichuan SCJavaScriptInterface).
     */
    public void addCustomJavaScriptInterface(String name, BaseJavaScriptInterface javaScriptInterface) {
        if (customJavaScriptInterface == null) {
            customJavaScriptInterface = new HashMap<>();
        }
        // Adding again under the same name replaces the earlier interface.
        customJavaScriptInterface.put(name, javaScriptInterface);
    }

    public HashMap<String, ICallJsCallBack> getJsCallBackHashMap() {
        return jsCallBackHashMap;
    }
}
