/*
 * Resolves WebView requests to files in the app's assets. Registered interceptors are kept in a
 * map keyed by the last path segment of their filename plus "." and suffix. onAction takes the
 * request URL's last path segment, looks it up and opens the asset, returning null on no match or
 * on any error. Each registration is also copied into X5JSPreLoadResManager, so both web engines
 * share the same asset list.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.app.baseframework.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 资源预加载器：把静态资源解析成本地的。
 */
public class JSPreLoadResManager {
    private HashMap<String, AbsPLInterceptor> mPreLoadResMapping = new HashMap<>();

    private JSPreLoadResManager() {
    }

    private static class JSPreLoadResManagerHolder {
        /**
         * The holder class creates the single instance when getInstance is first called, with
         * thread-safe initialisation by class loading.
         */
        private static final JSPreLoadResManager instance = new JSPreLoadResManager();
    }

    public static JSPreLoadResManager getInstance() {
        return JSPreLoadResManagerHolder.instance;
    }

    public void addInterceptor(AbsPLInterceptor interceptor) {
        // Key and asset path differ: filename "web/app" with suffix "js" is stored under "app.js"
        // but opens "web/app.js", and an equal key replaces the earlier interceptor.
        mPreLoadResMapping.put(getFilename(interceptor.getFileName()) + "." + interceptor.getSuffix(),
                interceptor);
        X5JSPreLoadResManager.getInstance().addInterceptor(interceptor);
    }

    public WebResourceResponse onAction(Context context, String url) {
        try {
            URL urlObj = new URL(url);
            // getFile keeps the query string, so "/a/app.js?v=2" yields "app.js?v=2" and finds no
            // match; "/a/app.js" yields "app.js".
            String file = urlObj.getFile();
            AbsPLInterceptor interceptor = mPreLoadResMapping.get(getFilename(file));
            if (interceptor != null) {
                return parserRes(context, interceptor.getSuffix(), interceptor.getEncode(),
                        interceptor.getMIMEType(), interceptor.getFileName());
            }
        } catch (Exception e) {
        }
        return null;
    }

    private WebResourceResponse parserRes(Context context, String suffix, String encode, String mimeType, String filename) {
        try {
            // The stream goes to the WebResourceResponse, which then owns it.
            InputStream is = context.getAssets().open(filename + "." + suffix);
            return new WebResourceResponse(mimeType, encode, is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set by getAssetsFiles and never cleared, so a search that finds nothing leaves an earlier
     * result in place.
     */
    String lastPath = "";

    /**
     * Walks the asset tree depth-first, printing each entry indented with one more tab per level,
     * and records in lastPath the first directory listing that contains filename.
     */
    public void getAssetsFiles(AssetManager assetManager, String parant, String left, String blank, String filename) {
        if (!TextUtils.isEmpty(left)) {
            System.out.println(blank + left);
            blank += "\t";
        }
        String[] files;
        try {
            if (!TextUtils.isEmpty(parant)) {
                // Joins the parent path so the listing call and lastPath use the full asset path.
                left = parant + "/" + left;
            }
            files = assetManager.list(left);
        } catch (IOException e) {// .html这样文件开启的，list无法打开的，认为为文件
            return;
        }
        for (String path : files) {// 将文件夹与文件 同时获取，外面包裹一层
            if (path.equals(filename)) {
                lastPath = left + "/" + path;
                // This return stops only the current level; sibling directories in enclosing calls
                // are still searched and can overwrite lastPath.
                return;
            }
        }
        if (files != null && files.length > 0) { // 如果是目录
            for (String value : files) {
                // 文件则再次递归
                getAssetsFiles(assetManager, left, value, blank, filename);
            }
        }
    }

    /**
     * Takes the text after the last "/", for example "/a/b/app.js" gives "app.js"; empty input
     * gives "".
     */
    private String getFilename(String url) {
        if (!StringUtil.isEmpty(url)) {
            String[] fss = url.split("/");
            return fss[fss.length - 1];
        }
        return "";
    }

}
