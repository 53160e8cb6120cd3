/*
 * Starts the scan screen and routes the text it returns to registered interceptors. onStartScan
 * packs the options into extras for CaptureActivity. The caller's onActivityResult forwards here,
 * where request and result codes are filtered and the SCAN_CONTENT text goes to checkContent.
 * There the first interceptor whose fit accepts the text runs doAction.
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码：打开扫描页，扫描结果按注册顺序交给拦截器，第一个认领的拦截器处理。
 */
public class IScanResultManager {

    /** 扫描页请求码 */
    public static final int SCAN_REQUEST_CODE = 3;
    /** 扫描成功的结果码 */
    public static final int SCAN_RESULT_CODE = 0x9002;
    /** 扫描内容 */
    public static final String SCAN_CONTENT = "SCAN_CONTENT";

    public static final String KEY_FUNCTION_ID = "FUNCTION_ID";
    public static final String KEY_IS_PRIVATE = "isPrivate";
    public static final String KEY_SHOW_FLASH = "showFlash";
    public static final String KEY_HIDE_ALBUM = "hideAlbum";

    /**
     * The list is static and public, so registrations are shared by all callers and last for the
     * process; the same interceptor added twice is kept twice.
     */
    public static List<IBaseScanInterceptor> mInterceptor = new ArrayList<>();

    private IScanResultManager() {
    }

    /**
     * The holder class loads on first call, which gives one lazily created instance.
     */
    public static IScanResultManager getInstance() {
        return Holder.instance;
    }

    public void addInterceptor(IBaseScanInterceptor interceptor) {
        mInterceptor.add(interceptor);
    }

    /**
     * @return true when a registered interceptor took the content
     */
    public boolean checkContent(Context context, String content) {
        // Interceptors are asked in registration order; once one fits, later ones are not
        // consulted even if they would also fit.
        for (IBaseScanInterceptor interceptor : mInterceptor) {
            if (interceptor.fit(content)) {
                interceptor.doAction(context, content);
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults are an empty function id, so the scan screen shows its own hint, and "0" for both
     * the flash and album options.
     */
    public void onStartScan(Context context, Boolean isPrivate) {
        onStartScan(context, "", isPrivate, "0", "0");
    }

    public void onStartScan(Context context, Boolean isPrivate, String showFlash, String hideAlbum) {
        onStartScan(context, "", isPrivate, showFlash, hideAlbum);
    }

    /**
     * @param functionId 功能id（或提示文字），随结果带回
     * @param isPrivate  是否私有化部署
     */
    public void onStartScan(Context context, String functionId, Boolean isPrivate, String showFlash, String hideAlbum) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(KEY_FUNCTION_ID, functionId);
        // A null Boolean is sent as false.
        intent.putExtra(KEY_IS_PRIVATE, isPrivate != null && isPrivate);
        intent.putExtra(KEY_SHOW_FLASH, showFlash);
        intent.putExtra(KEY_HIDE_ALBUM, hideAlbum);
        // Only an Activity can get the scan result back. Other contexts need a new task to start
        // an activity and receive no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, SCAN_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * @return true when the result is a scan that a registered interceptor took
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != SCAN_REQUEST_CODE || resultCode != SCAN_RESULT_CODE || data == null) {
            return false;
        }
        return checkContent(context, data.getStringExtra(SCAN_CONTENT));
    }

    private static final class Holder {
        private static final IScanResultManager instance = new IScanResultManager();
    }
}
