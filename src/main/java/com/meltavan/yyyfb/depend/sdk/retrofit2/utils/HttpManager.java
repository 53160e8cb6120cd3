package com.meltavan.yyyfb.depend.sdk.retrofit2.utils;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Every method returns at once and delivers its result through HttpEmitter on the main thread. The
 * Observer is raw, so the item type is not checked at compile time. Items are strings, and errors
 * arrive as ApiFailedException. A null observer makes the request fire and forget.
 */
public class HttpManager {

    /**
     * GET请求
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static void get(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.get();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static void postParam(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.postParam();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static void post(String baseUrl, Map<String, Object> param, Observer observer) {
        // This differs from postParam only in the HttpUtil call at the end. Both build the request
        // the same way.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.post();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，附带请求头
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param header   Http 请求头内容
     * @param observer 结果观察者
     */
    public static void post(String baseUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        // Headers are set only in the overloads that take a header map. The other methods add
        // none.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.post();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体是JSON对象, 需要传入JSON对象Map，而非Java对象
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static void postObjJson(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体是JSON字符串
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static void postStringJson(String baseUrl, String param, Observer observer) {
        // The string is passed to the builder as is, and postJson is used as for the object
        // overloads.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体是Java实体对象
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static <T> void postObjJson(String baseUrl, T param, Observer observer) {
        // A Map argument picks the Map overload because it is more specific. This one receives
        // every other object type, Strings included, so use postStringJson for a raw JSON text.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.postJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Post请求，请求体是Java List对象
     *
     * @param baseUrl  基础URL
     * @param param    请求体内容
     * @param observer 结果观察者
     */
    public static <T> void postListJson(String baseUrl, List<T> param, Observer observer) {
        // Lists go through postListJson rather than postJson, even though the builder call has the
        // same shape.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.postListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传单个文件，使用默认的key
     *
     * @param baseUrl  基础URL
     * @param file     文件
     * @param observer 结果观察者
     */
    public static void postFile(String baseUrl, File file, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, file).build();
        Observable<String> observable = httpUtil.postFile();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传单个文件，自定义文件file的key
     *
     * @param baseUrl  基础URL
     * @param file     文件
     * @param key      文件file对应的key
     * @param observer 结果观察者
     */
    public static void postFile(String baseUrl, File file, String key, Observer observer) {
        // The key goes to postFile, not to the builder, so the build step matches the default-key
        // overload.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, file).build();
        Observable<String> observable = httpUtil.postFile(key);
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传单个文件，文件file的key使用默认值，同时上传参数
     *
     * @param baseUrl  基础URL
     * @param param    参数
     * @param file     文件
     * @param observer 结果观察者
     */
    public static void postFilePar(String baseUrl, Map<String, Object> param, File file, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param, file).build();
        Observable<String> observable = httpUtil.postFilePar();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传单个文件，文件file的key自定义，同时上传参数
     *
     * @param baseUrl  基础URL
     * @param param    参数
     * @param file     文件
     * @param key      文件对应的key
     * @param observer 结果观察者
     */
    public static void postFilePar(String baseUrl, Map<String, Object> param, File file, String key, Observer observer) {
        // The key goes to postFilePar, and the builder call matches the default-key overload.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param, file).build();
        Observable<String> observable = httpUtil.postFilePar(key);
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传多个文件，文件file的key使用默认值
     *
     * @param baseUrl  基础URL
     * @param files    文件列表
     * @param observer 结果观察者
     */
    public static void postFiles(String baseUrl, List<File> files, Observer observer) {
        // The list comes before the URL here, which is the reverse of the other builder calls in
        // this class.
        HttpUtil httpUtil = HttpUtil.newBuilder(files, baseUrl).build();
        Observable<String> observable = httpUtil.postFiles();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * 上传多个文件，自定义文件file的key
     *
     * @param baseUrl  基础URL
     * @param files    文件列表
     * @param key      文件对应的key
     * @param observer 结果观察者
     */
    public static void postFiles(String baseUrl, List<File> files, String key, Observer observer) {
        // The same reversed argument order as the other postFiles. Only the key passed to
        // postFiles differs.
        HttpUtil httpUtil = HttpUtil.newBuilder(files, baseUrl).build();
        Observable<String> observable = httpUtil.postFiles(key);
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static void delete(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.delete();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param header   Http 请求头内容
     * @param observer 结果观察者
     */
    public static void delete(String baseUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.delete();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static void deleteObjJson(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.deleteJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void deleteObjJson(String baseUrl, T param, Observer observer) {
        // As with postObjJson, a Map argument resolves to the Map overload above, not to this one.
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.deleteJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Delete请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void deleteListJson(String baseUrl, List<T> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.deleteListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param header   Http 请求头内容
     * @param observer 结果观察者
     */
    public static void put(String baseUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.put();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static void putObjJson(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.putJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void putObjJson(String baseUrl, T param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.putJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Put请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void putListJson(String baseUrl, List<T> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.putListJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static void patch(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.patch();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param header   Http 请求头内容
     * @param observer 结果观察者
     */
    public static void patch(String baseUrl, Map<String, Object> param, Map<String, String> header, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).headers(header).build();
        Observable<String> observable = httpUtil.patch();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static void patchObjJson(String baseUrl, Map<String, Object> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.patchJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void patchObjJson(String baseUrl, T param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.patchJson();
        HttpEmitter.emit(observable, observer);
    }

    /**
     * Patch请求，请求体为JSON对象
     *
     * @param baseUrl  基础URL
     * @param param    请求参数内容
     * @param observer 结果观察者
     */
    public static <T> void patchListJson(String baseUrl, List<T> param, Observer observer) {
        HttpUtil httpUtil = HttpUtil.newBuilder(baseUrl, param).build();
        Observable<String> observable = httpUtil.patchListJson();
        HttpEmitter.emit(observable, observer);
    }
}
