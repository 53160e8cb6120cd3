/*
 * Sends IFAA requests over HTTP with OkHttp, either as a raw JSON body or as form fields with an
 * APPCODE authorization header. The first construction copies the three app codes from IFAAConst
 * into static fields that every instance shares, and aliPost picks one of them by process type.
 * Both send methods block the calling thread, return the response body text on success and return
 * null on any failure.
 */
package com.meltavan.yyyfb.depend.sdk.ifaa.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meltavan.yyyfb.depend.sdk.ifaa.IFAAConst;
import com.valmeza.core.utils.MyLog;
import com.valmeza.ifaa.constants.Common;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPClient {

    /**
     * Set once by the first constructor call and shared across instances, so a later change to
     * IFAAConst is not seen here.
     */
    private static String IFAA_CODE;
    private static String MNO_CODE;
    private static String SMS_CODE;
    private         Context context;
    private         String  url;
    /**
     * Guards the one-time copy. It is set even when the package lookup throws, and in that case
     * the codes stay null for the rest of the process.
     */
    private static  boolean isInit;


    public HTTPClient(Context context, String url) {
        this.context = context;
        this.url = url;
        if (!isInit) {
            try {
                context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                IFAA_CODE = IFAAConst.SIMPLE_IFAA_CODE;
                MNO_CODE = IFAAConst.MNO_IFAA_CODE;
                SMS_CODE = IFAAConst.SMS_IFAA_CODE;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            isInit = true;
        }
    }

    /**
     * 以JSON提交请求
     */
    public String post(String content) {
        String ret = null;
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                content);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        try {
            // execute() runs synchronously and blocks the calling thread until the response
            // arrives or an exception is thrown.
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ret = response.body().string();
            } else {
                // A non-2xx response is closed without reading its body, and the method returns
                // null.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 阿里云IFAA平台请求
     */
    public String aliPost(Common.IFAAProcess type, String content) {
        RequestBody formBody = null;
        String appcode = null;
        // formBody stays null when type matches no branch.
        if (type == Common.IFAAProcess.IFAA_SIMPLE) {
            // 创建请求的参数body
            appcode = IFAA_CODE;
            formBody = new FormBody.Builder()
                    .add("ifaaMsg", content)
                    .build();
        } else if (type == Common.IFAAProcess.IFAA_MNO) {
            appcode = MNO_CODE;
            try {
                // For IFAA_MNO the content must be a JSON object with accessCode, appId, authCode
                // and ifaaMsg string keys. A missing key throws JSONException, and the method
                // returns null before any request is sent.
                JSONObject json = new JSONObject(content);
                // The JSON key appId is sent under the form field name cAppId, while the other
                // three keys keep their names.
                formBody = new FormBody.Builder()
                        .add("accessCode", json.getString("accessCode"))
                        .add("cAppId", json.getString("appId"))
                        .add("authCode", json.getString("authCode"))
                        .add("ifaaMsg", json.getString("ifaaMsg")) // 请求IFAA数据
                        .build();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else if (type == Common.IFAAProcess.IFAA_SMS) {
            appcode = SMS_CODE;
            try {
                // For IFAA_SMS, content {"ifaaMsg":"m","requestId":"r"} becomes the form fields
                // ifaaMsg=m and requestId=r.
                JSONObject json = new JSONObject(content);
                formBody = new FormBody.Builder()
                        .add("ifaaMsg", json.getString("ifaaMsg")) // 请求IFAA数据
                        .add("requestId", json.getString("requestId"))
                        .build();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        String ret = null;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url);
        // The app code chosen by the branch above is sent as "APPCODE <code>".
        builder.addHeader("Authorization", "APPCODE " + appcode);
        // Each call generates a fresh random UUID, so every request carries its own nonce header
        // value.
        builder.addHeader("X-Ca-Nonce", UUID.randomUUID().toString());
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        builder.post(formBody);
        Request request = builder.build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful() || response.code() == 598) {
                // 598 时同样读取响应内容
                ret = response.body().string();
                MyLog.debug("header:" + response.headers().toString());
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null here means a JSON parse error, a transport exception or a status other than 2xx or
        // 598.
        return ret;
    }

}
