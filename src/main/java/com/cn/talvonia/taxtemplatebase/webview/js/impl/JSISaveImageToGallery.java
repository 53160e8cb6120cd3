/*
 * Saves an image to the device gallery for a "nativeSaveImageToGallery" bridge call. The JSON
 * source gives either "imageUrl", which is passed to ImageSaveGallerylUtils as a location, or
 * "base64String", which is decoded to bytes and then to a Bitmap before saving. imageUrl wins when
 * both are set. The page is answered later through the callback with an empty payload, on success
 * and on failure alike.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.tools.ImageSaveGallerylUtils;

import org.json.JSONObject;

/**
 * <p>描述：保存图片至本地相册</p>
 */
public class JSISaveImageToGallery extends AbsJSInterceptor {

    /**
     * 图片的地址
     */
    private String imageUrl = "";

    /**
     * 图片的base64字符串
     */
    private String base64String = "";

    String callbackId,type;



    @Override
    protected String returnType() {
        return "nativeSaveImageToGallery";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String source, final SmgNativeToXCallback callback) {
        this.callbackId = callbackId;
        this.type = type;
        try {
            // Each call resets both fields to "" when their key is absent, so values from an
            // earlier call on this instance are not reused.
            JSONObject obj = new JSONObject(source);
            if (obj.has("imageUrl")) {
                imageUrl = obj.getString("imageUrl");
            }else {
                imageUrl = "";
            }

            if(obj.has("base64String")){
                base64String = obj.getString("base64String");
            }else {
                base64String = "";
            }
            if(StringUtil.isNotEmpty(imageUrl)){
                ImageSaveGallerylUtils.saveImage(context, imageUrl, new ImageSaveGallerylUtils.ISaveResult() {
                    @Override
                    public void saveSuccess() {
                        callback.callback(callbackId,type,"");
                    }

                    @Override
                    public void saveFail() {
                        callback.callback(callbackId,type,"");
                    }
                });
            }else if(StringUtil.isNotEmpty(base64String)){
                ImageSaveGallerylUtils.saveImage(context, BitmapUtil.convertBytes2Bitmap(Base64.decode(base64String)), new ImageSaveGallerylUtils.ISaveResult() {
                    @Override
                    public void saveSuccess() {
                        callback.callback(callbackId,type,"");
                    }

                    @Override
                    public void saveFail() {
                        callback.callback(callbackId,type,"");
                    }
                });
            }else {
                // When neither field is set, the call returns "error" and no callback follows; bad
                // JSON or a decoding failure is caught and still returns "unsent".
                return "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unsent";
    }

    /**
     * Loads the image at imageUrl through BitmapUtil, scaled by width and height, and returns it
     * Base64-encoded, or "" when no bitmap is obtained.
     */
    private String parserBase64Data(Context context, String imageUrl, int width, int height) {
        String base64 = "";
        Bitmap bitmap = BitmapUtil.getBitmap(context, imageUrl, width, height);
        if (bitmap != null) {
            byte[] bytes = BitmapUtil.convertBitmap2Bytes(bitmap);
            base64 = Base64.encodeBytes(bytes);
        }
        return base64;
    }
}
