/*
 * Collects app and device details into a NativeGetAppVersionBean and returns it as Gson JSON.
 * Package name, version and screen size are set first. The model and system version, the device id
 * pair, and the unique id are each fetched in their own try block, so a failure in one group
 * leaves those fields unset but still returns the rest. Only a failure outside these groups
 * returns "error".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Build;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.AppUtil;
import com.app.baseframework.util.DeviceIDUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.NativeGetAppVersionBean;

/**
 * 获取app初始化数据
 */
public class JSINativeGetAppVersion extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getAppData(context);
    }

    private String getAppData(Context context) {

        try {
            NativeGetAppVersionBean bean = new NativeGetAppVersionBean();

            bean.setAppId(context.getPackageName());
            bean.setVersionCode(""+ApkUtil.getVersionCode());
            bean.setVersionName(ApkUtil.getVersionName());
            // Height comes first, then width: a real height of 2340 and a width of 1080 give
            // "2340*1080".
            bean.setScreenSize(DevicesResolutionUtil.getRealHeight(context) + "*" + DevicesResolutionUtil.getWidthPixels(context));

            bean.setPlatform("Android");
            try {
                bean.setDevicemodel(ApkUtil.getDeviceModel());
                bean.setSystemversion("android"+ Build.VERSION.RELEASE);

            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                // The same local device id is fetched twice and stored in both deviceUUID and
                // adfaOrImei.
                bean.setDeviceUUID(AppUtil.getLocalDeviceId(context));
                bean.setAdfaOrImei(AppUtil.getLocalDeviceId(context));
            } catch (Exception e){
                e.printStackTrace();
            }


            try {
                // Kept in its own try block so that a failure here does not undo the fields
                // already set.
                bean.setDeviceUniqueID(DeviceIDUtil.INSTANCE.getDeviceID(context));
            } catch (Exception e){
                e.printStackTrace();
            }

            return JsonUtil.getJsonStringByGson(bean);
        } catch (Exception e){
            e.printStackTrace();
            return "error";
        }
    }



    @Override
    protected String returnType() {
        return "nativeGetAppVersion";
    }
}
