package com.valmeza.ifaa.utils;

import com.valmeza.core.utils.MyLog;
import com.valmeza.ifaa.constants.Common;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the IFAA server. Its address is the setting "ifaa.url" (system property), by
 * default the backend stand-in on this machine.
 */
public class HttpClient {

    public static final String URL_SETTING = "ifaa.url";
    private static final String DEFAULT_URL = "http://127.0.0.1:18080/ifaa/sAuth";

    /** The server actions of the IFAA flows. */
    public enum AliPostAction {
        SIMPLE_IFAA_INIT("sAuth");

        private final String path;

        AliPostAction(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private final Common.IFAAProcess process;

    public HttpClient(Common.IFAAProcess process) {
        this.process = process;
    }

    /** The server's answer to the action, or null when the call failed. */
    public String postFormAction(FormBody body, AliPostAction action) {
        String url = System.getProperty(URL_SETTING, DEFAULT_URL);
        MyLog.debug(process + " " + action + " -> " + url);
        return post(body, url);
    }

    /** Null for a status other than 2xx or a failed call. */
    public String post(FormBody body, String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Ca-Nonce", UUID.randomUUID().toString())
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            MyLog.error("ifaa post " + url + " : " + response.code());
        } catch (Exception e) {
            MyLog.error("ifaa post " + url + " : " + e.getMessage());
        }
        return null;
    }
}
