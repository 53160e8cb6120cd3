package com.cn.talvonia.taxtemplatebase.scan;

import android.content.Context;
import android.content.Intent;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.imps.DemoInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.imps.ScanCheckInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;

/**
 * desc 扫码统一调用接口，二维码扫描工具，则统一调用{@link ScanResultManager#onStartScan(Context)}
 */
public class ScanResultManager {

    public static final String FUNCTION_ID = "FUNCTION_ID";

    private static final int SCAN_REQUEST_CODE = 3;

    private static boolean isScanPic = true;

    static {
        IScanResultManager.getInstance().addInterceptor(new ScanCheckInterceptor());
        IScanResultManager.getInstance().addInterceptor(new DemoInterceptor());
    }

    private ScanResultManager() {
    }

    public static boolean isScanPic() {
        return isScanPic;
    }

    public static void setIsScanPic(boolean isScanPic) {
        ScanResultManager.isScanPic = isScanPic;
    }

    /**
     * getInstance
     *
     * @return ScanResultManager
     */
    public static final ScanResultManager getInstance() {
        return ScanResultManagerHolder.instance;
    }

    /**
     * addInterceptor
     *
     * @param interceptor interceptor
     */
    public void addInterceptor(IScanInterceptor interceptor) {
        IScanResultManager.getInstance().addInterceptor(interceptor);
    }

    /**
     * checkContent
     *
     * @param context context
     * @param url     url
     * @return boolean
     */
    public boolean checkContent(Context context, String url) {
        return IScanResultManager.getInstance().checkContent(context, url);
    }

    /**
     * 初始化扫描
     *
     * @param context 活动
     */
    public void onStartScan(Context context) {
        IScanResultManager.getInstance().onStartScan(context, false);
    }

    /**
     * 初始化扫描
     *
     * @param context 活动
     */
    public void onStartScan(Context context, Boolean isPrivate) {
        IScanResultManager.getInstance().onStartScan(context, isPrivate, "1", "1");
    }

    /**
     * 初始化扫描
     *
     * @param context    活动
     * @param isPrivate  是否私有化部署
     * @param digitNum   数字类型
     * @param letterType 是否区分大小写
     *
     */
    public void onStartScan(Context context, Boolean isPrivate, String digitNum, String letterType) {
        IScanResultManager.getInstance().onStartScan(context, "", isPrivate, digitNum, letterType);
    }

    /**
     * 初始化扫描
     *
     * @param context    context
     * @param functionId functionId
     * @param isPrivate  是否私有化部署
     * @param digitNum   数字类型
     * @param letterType 是否区分大小写
     */
    public void onStartScan(Context context, String functionId, Boolean isPrivate, String digitNum, String letterType) {
        IScanResultManager.getInstance().onStartScan(context, functionId, isPrivate, digitNum, letterType);
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     * @return boolean
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return IScanResultManager.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    private static final class ScanResultManagerHolder {
        private static ScanResultManager instance = new ScanResultManager();
    }
}
