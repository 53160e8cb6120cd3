/*
 * Every callback carries the download url, so one listener can follow several downloads.
 */
package com.app.baseframework.net.define;

import org.apache.http.HttpResponse;

/**
 * 文件下载监听器.
 */
public interface IFileNetResultListener {

    void iFileDownloadStart(String url);

    /**
     * 得到下载结果.返回true表示监听器已自行处理(保存)结果,返回false由下载任务保存文件.
     */
    boolean iFileDownloadGetResult(String url, HttpResponse response);

    /**
     * Progress arrives as strings, not numbers.
     */
    void iFileDownloadLoading(String url, String downloaded, String totalLength);

    void iFileDownloadFinish(String url, String savePath);
}
