/*
 * Runs an HTTP request described by the JSON source of a "netrequest" bridge call and sends the
 * result back to the page later. doAction stores the callback, callbackId and type in fields,
 * parses the source into a JSNetRequestBean with Gson, builds a NetRequest and starts it
 * asynchronously. When the request finishes, iResultSuccess or iResultFailure reads those fields
 * to send a JSON string that carries the request's tag. doAction overwrites the fields on every
 * call, so a result is reported with the callbackId and type of the latest call on this instance.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetParam;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetRequestBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>描述：网络请求</p>
 */
@Deprecated
public class JSINetRequest extends AbsJSInterceptor implements INetResultListener {

    @Override
    protected String returnType() {
        return "netrequest";
    }

    SmgNativeToXCallback callback;
    String callbackId, type;

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        this.callback = callback;
        this.callbackId = callbackId;
        this.type = type;
        JSNetRequestBean bean = parserSourceData(source);
        // If Gson cannot parse the source, the call returns "error" at once and makes no request;
        // otherwise "unsent" means the answer arrives later through the callback.
        if (bean == null) {
            return "error";
        }
        parserNetRequest(bean).doRequestAsyn();
        return "unsent";
    }

    private JSNetRequestBean parserSourceData(String source) {
        try {
            return JsonUtil.getClazzByGson(source, JSNetRequestBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private NetRequest parserNetRequest(JSNetRequestBean bean) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setBaseUrl(bean.url);
        // A type of "0" selects GET and any other value selects POST; a contenttype of "0" selects
        // multipart and any other value selects JSON.
        netRequest.setRequestMethod(bean.type.equals("0") ? RequestMethod.Get : RequestMethod.Post);
        netRequest.setContentType(bean.contenttype.equals("0") ? ContentType.Multipart : ContentType.Json);
        if (bean.headparams != null) {
            netRequest.setHeaderParams(bean.headparams);
        }
        // 判断body 参数
        if (netRequest.getRequestMethod() == RequestMethod.Post && !StringUtil.isEmpty(bean.body)) {
            netRequest.setBody(bean.body);
        } else {
            List<NameValuePair> queryValue = getQueryValue(bean.params);
            List<NameValuePair> queryFiles = getQueryFile(bean.params);
            if (queryValue != null) {
                netRequest.setQueryParams(queryValue);
            }
            if (queryFiles != null) {
                netRequest.setFileParams(queryFiles);
            }
        }
        netRequest.setINetResultListener(this);
        netRequest.setClazz(null);
        netRequest.setTag(bean.tag);
        return netRequest;
    }

    private List<NameValuePair> getQueryValue(List<JSNetParam> list) {
        // A null list returns null, so no query params are set; entries with type "0" become
        // name/value pairs and all others are skipped.
        if (list == null) return null;
        List<NameValuePair> array = new ArrayList<NameValuePair>();
        for (JSNetParam bean : list) {
            if (bean.type.equals("0")) {
                NameValuePair nameValuePair = new NameValuePair(bean.key, bean.value);
                array.add(nameValuePair);
            }
        }
        return array;
    }

    private List<NameValuePair> getQueryFile(List<JSNetParam> list) {
        // Works like getQueryValue but keeps entries of type "1", loading the file at the path in
        // value and sending it under key with the given name.
        if (list == null) return null;
        List<NameValuePair> array = new ArrayList<NameValuePair>();
        for (JSNetParam bean : list) {
            if (bean.type.equals("1")) {
                NameValuePair nameValuePair = new NameValuePair(bean.key, FileUtil.getFile(bean.value), bean.name);
                array.add(nameValuePair);
            }
        }
        return array;
    }

    @Override
    public void iResultStart(String tag) {
        //do nothing
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        if (callback != null) {
            if (response != null && response.getResult() != null) {
                // The result text is placed after "data" as it is, so a tag of t1 gives
                // {"tag":"t1","data":<result>}; a null response or result is reported as a failure
                // with the message "error".
                callback.callback(callbackId, type, "{\"tag\":\"" + tag + "\"" + ",\"data\":" + response.getResult().toString() + "}");
            } else {
                iResultFailure(new NetException("error", "error"), tag);
            }
        }
    }

    @Override
    public void iResultFailure(NetException exception, String tag) {
        if (callback != null) {
            // JSONObject.quote escapes the message into a JSON string, so a message of timeout
            // gives {"tag":"t1","error":"timeout"}.
            callback.callback(callbackId, type, "{\"tag\":\"" + tag + "\"" + ",\"error\":" + JSONObject.quote(exception.getMsgInfo()) + "}");
        }
    }
}
