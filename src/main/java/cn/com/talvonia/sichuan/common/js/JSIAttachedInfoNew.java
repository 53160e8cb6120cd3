/*
 * JS bridge action "NativeAttachedInfoNew" that opens the second upload screen for a result and
 * forwards the call's data string. It finishes the launching page when request 10001 returns
 * result code 10013.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps.UploadNewActivity2;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSIAttachedInfoNew extends AbsJSInterceptor{

    Context context;
    @Override
    public String doAction(Context context, String s, String s2, String data, SmgNativeToXCallback smgNativeToXCallback) {
        // Stored so onActivityResult can finish the same Activity later; a non-Activity context
        // makes the cast below throw.
        this.context = context;
        Intent intent = new Intent();
        // The raw data string is passed as the "data" extra only when it is non-empty.
        if(!TextUtils.isEmpty(data)){
            Bundle bundle = new Bundle();
            bundle.putString("data",data);
            intent.putExtras(bundle);
        }

        intent.setClass(context, UploadNewActivity2.class);
        ((Activity)context).startActivityForResult(intent, 10001);
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        if(requestCode == 10001
                && resultCode == 10013){
            // Any other result code leaves the page open; errors while finishing are only printed
            // before the result is passed to the superclass.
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
        return "NativeAttachedInfoNew";
    }

}
