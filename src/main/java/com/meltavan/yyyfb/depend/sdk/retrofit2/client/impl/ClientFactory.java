/*
 * Entry point for obtaining clients: the two common clients come from lazily created shared
 * instances, while every upload-file request gets a newly built client with its own HTTP stack.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;

public final class ClientFactory {
    /**
     * 常用Client 使用baseUrl是最常见的那个
     *
     * @return Client
     */
    public static IClient getCommonClient() {
        return CommonClient.getInstance();
    }

    public static IClient getCommonUrlClient() {
        return CommonUrlClient.getInstance();
    }

    public static IClient getUploadFileClient() {
        return new UploadFileClient();
    }
}
