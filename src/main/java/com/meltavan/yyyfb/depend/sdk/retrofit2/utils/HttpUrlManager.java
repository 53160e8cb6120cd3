/*
 * Turns one call into a running request. Each method feeds the URL, a body, file or files, and
 * sometimes headers into a fresh HttpUrlUtil builder. It then asks the built instance for a string
 * Observable for one verb and body format and passes it to HttpEmitter.emit in background mode.
 * The Observer gets String items on the Android main thread and failures as ApiFailedException; a
 * null Observer sends the request and drops the result.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.utils;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpUrlUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpUrlManager {
    /**
     * GET请求
     */
    public static void get(String httpUrl, Map<String, Object> param, Observer observer) {
        // Query parameters go into the builder as a Map; how they are placed in the request is
        // left to HttpUrlUtil.get.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.get();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求
     */
    public static void post(String httpUrl, Map<String, Object> param, Observer observer) {
        // Same builder setup as get; only the factory method called on the built instance changes
        // the request.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.post();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体为JSON对象
     */
    public static void postObjJson(String httpUrl, Map<String, Object> param, Observer observer) {
        // A Map<String, Object> argument resolves to this overload rather than the generic one
        // below, because Java prefers the more specific parameter type.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体为Java实体对象
     */
    public static <T> void postObjJson(String httpUrl, T param, Observer observer) {
        // Other body objects land here and reach the builder's generic overload before postJson.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体为Java实体对象
     */
    public static <T> void postObjJson(String httpUrl, T param, Map<String, String> header, Observer observer) {
        // Headers are set on this call's own builder, so they do not carry over to later calls.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体是JSON字符串
     */
    public static void postStringJson(String httpUrl, String param, Observer observer) {
        // The String argument picks the builder's String overload, but the request still goes
        // through postJson like the object bodies.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体为List对象
     */
    public static <T> void postListJson(String httpUrl, List<T> param, Observer observer) {
        // Lists use their own builder overload and postListJson instead of postJson.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.postListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传单个文件
     */
    public static void postFile(String httpUrl, File file, Observer observer) {
        // One file goes through the builder's File overload and is sent by postFile.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, file).build();
        Observable<String> observable = httpUtil.postFile();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传多个文件
     */
    public static void postFiles(String httpUrl, List<File> files, Observer observer) {
        // This builder overload takes the file list first and the URL second, the reverse of every
        // other call in this class.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(files, httpUrl).build();
        Observable<String> observable = httpUtil.postFiles();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求
     */
    public static void delete(String httpUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        // The only delete here without a JSON body also takes a header map, applied before build.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.delete();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     */
    public static void deleteObjJson(String httpUrl, Map<String, Object> param, Observer observer) {
        // Map body sent through deleteJson; the generic overload below handles other objects.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.deleteJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     */
    public static <T> void deleteObjJson(String httpUrl, T param, Observer observer) {
        // Generic twin for non-Map bodies, on the same deleteJson path.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.deleteJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     */
    public static <T> void deleteListJson(String httpUrl, List<T> param, Observer observer) {
        // List body sent through deleteListJson.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.deleteListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求
     */
    public static void put(String httpUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        // Like delete, the plain put takes a header map set on the builder before build.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.put();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     */
    public static void putObjJson(String httpUrl, Map<String, Object> param, Observer observer) {
        // Map body for putJson; non-Map objects resolve to the generic overload below.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.putJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     */
    public static <T> void putObjJson(String httpUrl, T param, Observer observer) {
        // Same putJson path for any other body object.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.putJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     */
    public static <T> void putListJson(String httpUrl, List<T> param, Observer observer) {
        // List body sent through putListJson.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.putListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求
     */
    public static void patch(String httpUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        // Plain patch also takes headers, applied to this call's builder only.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.patch();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     */
    public static void patchObjJson(String httpUrl, Map<String, Object> param, Observer observer) {
        // Map body for patchJson; the generic overload below takes other objects.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.patchJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     */
    public static <T> void patchObjJson(String httpUrl, T param, Observer observer) {
        // Same patchJson path for any other body object.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.patchJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     */
    public static <T> void patchListJson(String httpUrl, List<T> param, Observer observer) {
        // List body sent through patchListJson.
        HttpUrlUtil httpUtil = HttpUrlUtil.newBuilder(httpUrl, param).build();
        Observable<String> observable = httpUtil.patchListJson();
        HttpEmitter.emit(observable, observer);
    }
}
