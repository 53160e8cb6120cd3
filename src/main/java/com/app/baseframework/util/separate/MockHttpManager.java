/*
 * Serves canned responses from local JSON files while the shared static isMock flag is on.
 * getMockHttpJsonData reads the named file through JsonUtil, shapes it according to clazz, and
 * hands it straight to the listener on the calling thread.
 */
package com.app.baseframework.util.separate;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

public class MockHttpManager {

    /**
     * Global switch read by callers such as SeparateHttpRequestData; openMock and closeMock only
     * flip it.
     */
    public static boolean isMock;

    public static void openMock() {
        isMock = true;
    }

    public static void closeMock() {
        isMock = false;
    }

    /**
     * 读取json文件 转换为对象
     *
     * @param clazz
     * @param fileName
     * @param listener
     * @param tag
     */
    public static void getMockHttpJsonData(Class clazz, String fileName, final INetResultListener listener, String tag) {
        NetResponse<Object> netResponse = new NetResponse<>();
        Object clazzByGson = null;
        // A null clazz passes the file content through as read; DefaultParser parses it and
        // unwraps iParser(); any other class is filled by Gson.
        if (clazz == null) {
            clazzByGson = JsonUtil.getJsonFile(BaseApplication.app, fileName);
            netResponse.setResult(clazzByGson);
        } else if (clazz == DefaultParser.class) {
            try {
                IHttpBaseParser parser = (IHttpBaseParser) JsonUtil.getClazzByGson(JsonUtil.getJsonFile(BaseApplication.app, fileName), DefaultParser.class);
                clazzByGson = parser.iParser();
                netResponse.setResult(clazzByGson);
            } catch (NetException e) {
                // After a NetException the listener below is still called, with a response whose
                // result was never set.
                e.printStackTrace();
            }
        } else {
            clazzByGson = JsonUtil.getClazzByGson(JsonUtil.getJsonFile(BaseApplication.app, fileName), clazz);
            netResponse.setResult(clazzByGson);
        }

        listener.iResultSuccess(netResponse, tag);
    }
}
