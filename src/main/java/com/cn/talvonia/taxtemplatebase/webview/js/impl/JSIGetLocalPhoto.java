/*
 * Lets the page pick a gallery photo and receive its local path plus Base64 image data.
 * getLocalPhoto stores the callback ids, reads the limits, opens the picker through
 * PhotoUtil.openPhoto, and returns "unsent". onActivityResult handles request code 1 with
 * RESULT_OK and sends {"localUrl","data"} using those ids. Decoding uses this class's own
 * getBitmap: a bounds-only pass feeds getSuitableImageOptions, and the image is then decoded in
 * RGB_565. Exceptions and NoSuchMethodError during result handling are printed and swallowed, so
 * the page then gets no callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *从相册获取本地照片，回调返回base64编码，取消则无数据
 *@params {width:100, height:100, size:""}
 *@return {"localUrl":"/data/data/com/asdf.png","data":""}
 *
 */
public class JSIGetLocalPhoto extends AbsJSInterceptor {
    private int maxWidth = 100;
    private int maxHeight = 100;
    /**
     * Reset to 0 whenever "size" is absent, unlike the width and height limits, which keep earlier
     * values.
     */
    private int maxSize = 0;

    String callbackId;
    String type;

    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getLocalPhoto(context, url, callbackMethod,jsondata);
    }

    private String getLocalPhoto(Context context, String url, String callbackMethod,
                                 String jsondata){
        // Kept in fields because the result arrives later in onActivityResult without these
        // arguments.
        this.callbackId = url;
        this.type = callbackMethod;

        parserSourceData(jsondata);

        PhotoUtil.openPhoto((Activity)context);

        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 SmgNativeToXCallback smgNativeToXCallback) {
        super.onActivityResult(requestCode, resultCode, data, smgNativeToXCallback);

        // 1: 相册请求码
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            try {
                String localUrl = PhotoUtil.getResultForPath((Activity) smgNativeToXCallback.getContext(), requestCode, resultCode, data);

                List<NameValuePair> nvps = new ArrayList<>();
                nvps.add(new NameValuePair("localUrl", localUrl));
                nvps.add(new NameValuePair("data", parserBase64Data(BaseApplication.app, localUrl, maxWidth, maxHeight)));
                smgNativeToXCallback.callback(callbackId, type, JsonUtil.getJsonStringByList(nvps));


            } catch (Exception e){
                e.printStackTrace();
           }
            catch (NoSuchMethodError e){
                e.printStackTrace();
            }
        }
    }

    private void parserSourceData(String jsondata){

        JSONObject object;
        try {
            object = new JSONObject(jsondata);

            if (object.has("width")){
                maxWidth = object.getInt("width");
            }

            if (object.has("height")){
                maxHeight = object.getInt("height");
            }

            if (object.has("size")){
                maxSize = object.getInt("size");
            } else {
                maxSize = 0;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private String parserBase64Data(Context context, String picpath, int maxWidth, int maxHeight){

        Bitmap bitmap = null;
        bitmap = getBitmap(picpath, maxWidth, maxHeight);
        if (bitmap != null) {
            return Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap));
        }

        return "";
    }

    /**
     * Decodes a file scaled down toward the requested size, or returns null when the file does not
     * exist. The first decodeFile call, with inJustDecodeBounds set, only fills outWidth and
     * outHeight and allocates no pixels.
     */
    public static Bitmap getBitmap(String localPath, int reqWidth, int reqHeight){
        Bitmap result = null;

        if (!FileUtil.isFileExist(localPath)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        // Replaces the bounds-only options with a fresh object whose inJustDecodeBounds is false,
        // so the second decode returns real pixels.
        options = getSuitableImageOptions(options.outWidth, reqWidth, options.outHeight, reqHeight);
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. Dithering softens the
        // reduced colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        if (options != null) {
            result = BitmapFactory.decodeFile(localPath, options);
        }

        return result;
    }

    /**
     * Computes a sample size for each axis with BitmapUtil.getSampleSize and keeps the larger one,
     * so the stricter axis decides. For example, width giving 4 and height giving 2 yields
     * inSampleSize 4.
     */
    private static BitmapFactory.Options getSuitableImageOptions(int actualWidth, int reqWidth, int actualHeight,
                                                                 int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        int widthSampleSize = 0;
        int heightSampleSize = 0;

        options.inJustDecodeBounds = false;
        widthSampleSize = BitmapUtil.getSampleSize(actualWidth, reqWidth);
        heightSampleSize = BitmapUtil.getSampleSize(actualHeight, reqHeight);
        options.inSampleSize = widthSampleSize > heightSampleSize ? widthSampleSize : heightSampleSize;
        return options;
    }

    @Override
    protected String returnType() {
        return "choosephoto";
    }
}
