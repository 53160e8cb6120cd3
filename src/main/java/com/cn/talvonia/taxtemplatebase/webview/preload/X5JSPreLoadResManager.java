/*
 * Same asset-substitution lookup as JSPreLoadResManager, but it builds the X5 engine's
 * WebResourceResponse type. Its map is filled by JSPreLoadResManager.addInterceptor or directly
 * through addInterceptor here. A URL's last path segment, query included, is looked up and the
 * matching asset is opened; no match or any error returns null.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.app.baseframework.util.StringUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 资源预加载器：把静态资源解析成本地的。
 */
public class X5JSPreLoadResManager {
    private HashMap<String, AbsPLInterceptor> mPreLoadResMapping = new HashMap<>();
    private X5JSPreLoadResManager() {
    }

    private static class JSPreLoadResManagerHolder {
        /**
         * Holder-class singleton, created on the first getInstance call.
         */
        private static final X5JSPreLoadResManager instance = new X5JSPreLoadResManager();
    }

    public static X5JSPreLoadResManager getInstance() {
        return JSPreLoadResManagerHolder.instance;
    }

    public void addInterceptor(AbsPLInterceptor interceptor) {
        // The key is the last segment of the filename plus the suffix, so "web/app" with "js"
        // becomes "app.js", and a duplicate key overwrites the earlier entry.
        mPreLoadResMapping.put(getFilename(interceptor.getFileName()) + "." + interceptor.getSuffix(),
                interceptor);
    }

    public WebResourceResponse onAction(Context context, String url) {
        try {
            URL urlObj = new URL(url);
            String file = urlObj.getFile();
            // A query string stays in the file part and stops a match, as in "app.js?v=1".
            AbsPLInterceptor interceptor = mPreLoadResMapping.get(getFilename(file));
            if (interceptor != null) {
                return parserRes(context, interceptor.getSuffix(), interceptor.getEncode()
                        , interceptor.getMIMEType(), interceptor.getFileName());
            }
        } catch (Exception e) {
        }
        return null;
    }

    private WebResourceResponse parserRes(Context context, String suffix, String encode, String mimeType, String filename) {
        try {
            InputStream is = context.getAssets().open(filename + "." + suffix);
            // The asset path uses the full filename, not the shortened key.
            return new WebResourceResponse(mimeType, encode, is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the most recent match found by getAssetsFiles; never reset between searches.
     */
    String lastPath = "";
    /**
     * Recursively lists assets under left, printing an indented tree, and stops a branch once its
     * listing contains filename.
     */
    public void getAssetsFiles(AssetManager assetManager, String parant, String left, String blank,String filename){
        if(!TextUtils.isEmpty(left)) {
            System.out.println(blank + left);
            blank+="\t";
        }
        String[] files = null;
        try{
            if(!TextUtils.isEmpty(parant)){
                left = parant + "/" + left;
            }
            files = assetManager.list(left);
        }catch(IOException e) {//.html这样文件开启的，list无法打开的，认为为文件
            // A listing that throws is treated as a file and ends this branch.
            return;
        }
        for(String path:files){//将文件夹与文件 同时获取，外面包裹一层
            if(path.equals(filename)){
                lastPath = left + "/" + path;
                // Returns from this level only; outer levels keep scanning their other entries.
                return;
            }
        }
        if (files != null && files.length > 0) { //如果是目录
            for (String value : files) {
                //文件则再次递归
                getAssetsFiles(assetManager, left, value, blank,filename);
            }
        }
    }
    /**
     * Returns the last "/"-separated segment, or "" for null or empty input.
     */
    private String getFilename(String url){
        if(!StringUtil.isEmpty(url)){
            String[] fss = url.split("/");
            return fss[fss.length-1];
        }
        return "";
    }
}
