/*
 * JS bridge action "NativeOpenMutlScan" that opens the prompt-scan screen for a result, passing a
 * car tax type read from the call's JSON data. It finishes the launching page when request 10001
 * returns result code 10014.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.promptscan.PromptScanActivity;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeOpenMutlScan extends AbsJSInterceptor{

    Context context;
    @Override
    public String doAction(Context context, String s, String s2, String data, SmgNativeToXCallback smgNativeToXCallback) {
        // Kept because onActivityResult has no context of its own; it must be an Activity for the
        // casts in both methods.
        this.context = context;
        Intent intent = new Intent();
        // No extras are set at all when data is empty or null.
        if(!TextUtils.isEmpty(data)) {

            // Defaults to empty: with data {"data":{"carTaxType":"A"}} the extra is "A", but
            // unparsable JSON or a missing key leaves "" and the extra is still added.
            String carTaxType = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                carTaxType = jsonObjectData.getString("carTaxType");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle bundle = new Bundle();
            bundle.putString("carTaxType", carTaxType);
            intent.putExtras(bundle);
        }
        intent.setClass(context, PromptScanActivity.class);
        ((Activity)context).startActivityForResult(intent, 10001);
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 SmgNativeToXCallback callback) {
        if(requestCode == 10001
                && resultCode == 10014){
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
        return "NativeOpenMutlScan";
    }
}
