/*
 * Holds one result listener and, only while MockHttpManager.isMock is set, answers getMockTest
 * with the raw content of testmock.txt in place of a real request; otherwise the call does
 * nothing.
 */
package com.app.baseframework.util.separate;

import com.app.baseframework.net.define.INetResultListener;

public class SeparateHttpRequestData {

    private INetResultListener iNetResultListener;

    public SeparateHttpRequestData(INetResultListener iNetResultListener) {
        this.iNetResultListener = iNetResultListener;
    }

    public static SeparateHttpRequestData obtain(INetResultListener iNetResultListener) {

        return new SeparateHttpRequestData(iNetResultListener);
    }

    /**
     * mock请求 加载本地的json文件 转换为 java实体
     */
    public void getMockTest(String TAG) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(null, "testmock.txt", iNetResultListener, TAG);
        }
    }

}
