/*
 * Lets the page take a photo and receive it as a local path plus Base64 image data, in two stages.
 * getPhoto stores url and callbackMethod in callbackId and type, reads optional size limits,
 * launches the camera through PhotoUtil, and returns "unsent". Later, onActivityResult handles
 * request code 3 with RESULT_OK: it resolves the photo path, decodes a scaled bitmap, and sends
 * {"localUrl","data"} through the callback using the stored ids. The fields are the only link
 * between the two stages, so a second request made before the first result arrives replaces them.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
*拍照获取本地照片，回调返回base64编码，取消则无数据
*@params {"width":100, height:100}
*@return {"localUrl":"/data/data/com/asdf.png","data":""}
*
*/
public class JSIGetLocalCamera extends AbsJSInterceptor {
    /**
     * Defaults of 100 apply until a payload supplies "width" or "height". After that, the supplied
     * values stay for later calls that omit them.
     */
    private int maxWidth = 100;
    private int maxHeight = 100;
    String callbackId;
    String type;

    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getPhoto(context, url, callbackMethod,jsondata);
    }

    private String getPhoto(Context context, String url, String callbackMethod,
                            String jsondata){
        // Saved here because the later onActivityResult call does not receive the url or the
        // callback method.
        this.callbackId = url;
        this.type = callbackMethod;

        parserSourceData(jsondata);

        PhotoUtil.openCamera((Activity)context);

        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 SmgNativeToXCallback smgNativeToXCallback) {
        super.onActivityResult(requestCode, resultCode, data, smgNativeToXCallback);

        // 3: 拍照请求码
        if (requestCode == 3 && resultCode == Activity.RESULT_OK){
            String localUrl = PhotoUtil.getResultForPath((Activity) smgNativeToXCallback.getContext(), requestCode, resultCode, data);
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new NameValuePair("localUrl", localUrl));
            // Decoding uses BaseApplication.app as its context, not the Activity. When the bitmap
            // cannot be decoded, "data" is "" while "localUrl" is still sent.
            nvps.add(new NameValuePair("data", parserBase64Data(BaseApplication.app, localUrl, maxWidth, maxHeight)));
            smgNativeToXCallback.callback(callbackId, type, JsonUtil.getJsonStringByList(nvps));
        }
    }

    private String parserBase64Data(Context context, String picpath, int maxWidth, int maxHeight){

        Bitmap bitmap = BitmapUtil.getBitmap(context, picpath, maxWidth, maxHeight);

        return bitmap!=null? Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap)):"";
    }

    private void parserSourceData(String jsondata){

        JSONObject object;
        try {
            // A null or malformed payload is printed and ignored, keeping the current limits.
            object = new JSONObject(jsondata);

            if (object.has("width")){
                maxWidth = object.getInt("width");
            }

            if (object.has("height")){
                maxHeight = object.getInt("height");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String returnType() {
        return "choosecamera";
    }
}
