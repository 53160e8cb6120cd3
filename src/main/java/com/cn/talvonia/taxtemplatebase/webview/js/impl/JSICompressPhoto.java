/*
 * Re-encodes an image file as a size-limited JPEG in a new file and returns its path. doAction
 * first loads parameters into instance fields through parserSourceData. It then decodes the image
 * scaled to maxWidth by maxHeight, and compressAndGenImage lowers the JPEG quality until the
 * output fits within size kilobytes. Fields are overwritten only for keys that are present, so if
 * the same instance handles another call, omitted values carry over from the earlier call. Success
 * JSON is returned directly, but a missing source file is reported through the callback and
 * "unsent" is returned.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *压缩图片
 *@params
 *{"picpath":"/sdcard/temp/image/FLuqj2Ueoa5iAJD2EpuKeBxlMDQu224t8Ssz.png","width":100,"height":100} 图片路径
 *“size” 压缩大小 单位Kb
 *@return
 *{"path":"/sdcard/temp/image/FLuqj2Ueoa5iAJD2EpuKeBxlMDQu224t8Ssz.png","errmsg":""} 成功失败
 */
public class JSICompressPhoto extends AbsJSInterceptor {
    private String picpath;
    private int maxWidth = 300;
    private int maxHeight = 300;
    /**
     * Limit in kilobytes. It is compared against the byte count divided by 1024 with integer
     * division.
     */
    private int size = 300;//单位Kb

    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        try {
            parserSourceData(jsondata);
            // A missing file is reported asynchronously with errmsg set and an empty path, instead
            // of through the return value.
            if (!FileUtil.isFileExist(picpath)) {
                List<NameValuePair> nvps = new ArrayList<>();
                nvps.add(new NameValuePair("errmsg", "图片不存在"));
                nvps.add(new NameValuePair("path",""));
                smgNativeToXCallback.callback(url, callbackMethod, JsonUtil.getJsonStringByList(nvps));
                return "unsent";
            }

            Bitmap bitmap = BitmapUtil.getBitmap(context, picpath, maxWidth, maxHeight);
            String name = "pic"+ System.currentTimeMillis() + ".png";
            name = String.valueOf(name);

            File file = FileUtil.getFile(ConstantValue.PIC_PATH_TALVONIA, name);

            compressAndGenImage(bitmap, file.getAbsolutePath(), size);

            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new NameValuePair("path", file.getAbsolutePath()));
            nvps.add(new NameValuePair("errmsg", ""));

            return JsonUtil.getJsonStringByList(nvps);
        } catch (Exception e){
            e.printStackTrace();
            return "error";
        }

    }

    /**
     * 压缩图片
     * @param bitmap
     * @param outPath
     * @param maxSize  单位Kb
     * @throws IOException
     */
    public void compressAndGenImage(Bitmap bitmap, String outPath, int maxSize) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // 将图片以100%的质量写入 outputstream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int quality = 100;

        // 最外层循环是压缩到最接近目标数值
        while ( os.toByteArray().length / 1024 > maxSize ) {
            // Each compress call appends to the stream, so without this reset the measured size
            // would grow with every pass.
            os.reset(); // 重置os即清空outputstream

            if (quality <= 10) {
                if (quality <= 5) {
                    if (quality <= 1) {
                        // 若已经接近1 直接压缩
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        // At quality 1 the last attempt is written whatever its size, so the
                        // output file can still exceed maxSize.
                        break;
                    } else {
                        // 此情况下，-5 会得到0
                        quality--;
                    }
                } else {
                    quality-=5;
                }
            } else {
                quality-=10;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }

        // 生成压缩图片
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write( os.toByteArray() );
            fos.flush();
        } finally {
            // Closing in finally releases the file even if the write or flush throws.
            fos.close();
        }
    }

    private void parserSourceData(String jsondata){

        JSONObject object;
        try {
            // Any parse error is printed and swallowed. A non-integer "width", for example, throws
            // at getInt and stops the reading of the remaining keys.
            object = new JSONObject(jsondata);
            if (object.has("picpath")){
                picpath = object.getString("picpath");
            }

            if (object.has("width")){
                maxWidth = object.getInt("width");
            }

            if (object.has("height")){
                maxHeight = object.getInt("height");
            }

            if (object.has("size")){
                size = object.getInt("size");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 text of the scaled bitmap's bytes, or "" when BitmapUtil.getBitmap yields
     * null.
     */
    private String parserBase64Data(Context context, String picpath, int maxWidth, int maxHeight){

        Bitmap bitmap = null;
        bitmap = BitmapUtil.getBitmap(context, picpath, maxWidth, maxHeight);

        return bitmap!=null? Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap)):"";
    }

    @Override
    protected String returnType() {
        return "compressphoto";
    }
}
