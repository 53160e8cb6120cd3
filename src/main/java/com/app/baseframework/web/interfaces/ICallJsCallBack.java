package com.app.baseframework.web.interfaces;

/**
 * Receives the page's answer to a function that the app called with callJsFun.
 */
public interface ICallJsCallBack {
    void onCallJsBack(String data);
}
