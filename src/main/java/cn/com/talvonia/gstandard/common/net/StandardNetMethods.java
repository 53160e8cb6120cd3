/*
 * Builds the network requests for the home nine-grid layout and for search hot keys.
 * getRequestGRIDSubmit turns a tag key and value into a JSON body, which the grid request posts
 * encrypted with AESCrypt. The grid request is returned unsent, with a parse listener that keeps
 * only the response's data object. The hot-key request has no body, is mapped through
 * SearchHotKeyParser and is sent at once, with its result going to the supplied listener.
 */
package cn.com.talvonia.gstandard.common.net;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.common.constant.StandardConstantValue;
import cn.com.talvonia.gstandard.common.net.parser.SearchHotKeyParser;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 九宫格接口请求封装类
 */

public class StandardNetMethods {


    /**
     * Uses "loginType" as the tag key, so levelId "2" gives tags {"loginType":"2"}.
     */
    public static NetRequest dynamicLayoutNetRequest(String levelId) {
        return dynamicLayoutNetRequest("loginType", levelId);
    }

    /**
     * 获取首页九宫格
     *
     * @param levelId String
     * @return NetRequest
     */
    public static NetRequest dynamicLayoutNetRequest(String levelId1, String levelId) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);

        // The tag holds the value levelId, not the key levelId1.
        netRequest.setTag(levelId);

        netRequest.addHeaderParam("accept", "application/json");
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");

        netRequest.setBaseUrl(StandardConstantValue.EnvironmUrl.getSmgBaseUrl());
        netRequest.setMethodUrl(StandardConstantValue.EnvironmUrl.getMethodUrlDynamicNineGrid());
        // If building or encrypting the body fails, the error is only printed and the request is
        // still returned, with no body set by this method.
        try {
            netRequest.setBody(AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", getRequestGRIDSubmit(levelId1, levelId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String netWorkResultData) {
                // Returns the response's data object as a JSON string; if the text is not JSON or
                // has no data object, null is returned instead.
                String dataObj = null;
                try {
                    dataObj = new JSONObject(netWorkResultData).getJSONObject("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return dataObj;
            }
        });

        return netRequest;
    }

    /**
     * 构造首页九宫格请求参数
     *
     * @return String
     */
    private static String getRequestGRIDSubmit(String levelId1, String levelId) {

        // The result has the shape
        // {"tags":{levelId1:levelId},"version":…,"appid":…,"timestamp":…}; a JSONException stops
        // filling the fields, and whatever was put so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject josnObjBody=new JSONObject();
            josnObjBody.put(levelId1,levelId);
            jsonObject.put("tags",josnObjBody);
            jsonObject.put("version", ApkUtil.getVersionName());
            jsonObject.put("appid", StandardConstantValue.ConfigPlatform.getSmgAppId());
            // Sends the timestamp DynamicUtil holds for this level, or "0" when it returns an
            // empty value.
            jsonObject.put("timestamp", StringUtil.isEmpty(DynamicUtil.getTimestamp(levelId)) ? "0" : DynamicUtil.getTimestamp(levelId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 搜索热词接口
     */
    public static void requesetSearchHotKeys(String levelId,INetResultListener netResultListener){
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);

        netRequest.setTag(levelId);
        // The response is mapped through SearchHotKeyParser rather than through a parse listener
        // as in the grid request.
        netRequest.setClazz(SearchHotKeyParser.class);
        netRequest.setBaseUrl(StandardConstantValue.EnvironmUrl.getBaseUrl());
        netRequest.setMethodUrl("/zmpt-web/api/zmpt/function/listYddAppRdssgn");
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
        netRequest.setINetResultListener(netResultListener);
        // Sent asynchronously here, unlike the grid request, which its caller must send; no body
        // is set on this request.
        netRequest.doRequestAsyn();

    }


}
