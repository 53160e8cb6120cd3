/*
 * JS bridge action "NativeAttachedInfo" that opens the upload screen for a result. When that
 * screen returns result code 10013 for request 10001, it finishes the page that launched it.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps.UploadNewActivity;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSIAttachedInfo extends AbsJSInterceptor{

    Context context;
    @Override
    public String doAction(Context context, String s, String s2, String s3, SmgNativeToXCallback smgNativeToXCallback) {
        // Kept for onActivityResult, which gets no context of its own; the cast below requires an
        // Activity or throws ClassCastException.
        this.context = context;
        Intent intent = new Intent();
        intent.setClass(context, UploadNewActivity.class);
        ((Activity)context).startActivityForResult(intent, 10001);
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        if(requestCode == 10001
                && resultCode == 10013){
            // Failures while finishing are only printed, and the result is always passed on to the
            // superclass.
            try {
                ((Activity)context).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data, callback);
    }

    @Override
    public String returnType() {
        return "NativeAttachedInfo";
    }

}
