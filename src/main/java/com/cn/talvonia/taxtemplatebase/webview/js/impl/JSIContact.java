/*
 * Opens the native contact picker through Contact.openContact and returns "unsent" at once. The
 * context must be an Activity for the cast to succeed, and any chosen contact is not handled in
 * this class.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Contact;

/**
*获取通讯录
*/
public class JSIContact extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getContact(context);
    }

    private String getContact(Context context){

        Contact.openContact((Activity)context);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "contact";
    }
}
