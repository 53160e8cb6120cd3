/*
 * Sets up a WebView for a hybrid page and carries messages both ways between native code and the
 * page's JavaScript. The constructor finds the progress bar next to the WebView and builds the
 * JavaScriptInterface; init must run after it to apply the settings, install the chrome and view
 * clients and expose that interface under the name "android". Native-to-page calls go through
 * javascript: URLs: callJsFun registers a callback under a unique id in WebEvent, and sendMsgToJs
 * answers the request that the interface last recorded. onActivityResult turns photo, camera and
 * contact results into a path or a Base64 string and sends it back through sendMsgToJs.
 */
package com.app.baseframework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 初始化WebView设置
 * 设置WebChromeClient/WebViewClien
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebUtil {
    // Page scripts reach javaScriptInterface as window.android under this name.
    private static final String InterfaceName = "android";//JS调用的此接口名
    // Static, so it is shared by all instances; it is combined with the time stamp to keep
    // callback ids distinct when two calls fall in the same millisecond.
    private static final AtomicLong callbackSeq = new AtomicLong();
    /**
     * 控制WebView的进度值
     */
    private LineProgressView lineProgressView;
    /**
     * 一个WebView只有一个WebSettings
     */
    private WebSettings webSettings;
    /**
     * 操作WebView所在布局
     */
    private WebView webView;
    /**
     * 请求仲裁分发时使用
     */
    private IHandleRequestTypeListener handleRequestTypeListener;
    /**
     * 原生对Js
     */
    private JavaScriptInterface javaScriptInterface;

    // Passed on to both JavaScriptInterface and CustomWebChromeClient; it is null when the
    // two-argument constructor is used.
    private IHandleWebContentListener mContentHandler;

//----------------------------原生相关---------------------------------//
    /**
     * 上下文
     */
    private Context context;

    public CustomWebChromeClient customWebChromeClient;

    private List<ChooseItemBean> chooseItemBeans;

//-------------------------------------------------------------------------//

    public WebUtil(Context context, WebView webView) {
        this(context, null, webView, null);
    }

    public WebUtil(Context context, WebView webView, IHandleWebContentListener mContentHandler) {
        this(context, null, webView, mContentHandler);
    }

    public WebUtil(Context context, Fragment fragment,WebView webView, IHandleWebContentListener mContentHandler) {
        this.context = context;
        this.webView = webView;
        this.mContentHandler = mContentHandler;
        // The WebView must already have a parent, and the progress view must be found within that
        // parent.
        lineProgressView = (LineProgressView) ((View)webView.getParent()).findViewById(R.id.lineProgressView);

        // The fragment overload of JavaScriptInterface is used only when a fragment is given.
        if(fragment == null) {
            javaScriptInterface = new JavaScriptInterface(context, this, mContentHandler);
        } else {
            javaScriptInterface = new JavaScriptInterface(context, fragment, this, mContentHandler);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * 初始化WebView
     */
    public void init() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setUseWideViewPort(true);//首次加载是否显示正常（必要）
        webSettings.setBuiltInZoomControls(false);//设置不能手动缩放
        webSettings.setDisplayZoomControls(false);//隐藏WebView的缩放控件
        webSettings.setLoadWithOverviewMode(true);//当加载的网页的容宽度度大于WebView控件的宽度，自动缩放占满WebView控件
        webSettings.setSupportZoom(false);//首次加载是否能够缩放
        // 这个属性表示在页面加载的时候，图片加载的情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // for api19或者更高的版本
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // Below API 19 images are held back during loading; CustomWebViewClient.onPageFinished
            // turns automatic loading back on.
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // api21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 this lets the page mix http and https content in compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        customWebChromeClient = new CustomWebChromeClient(context, lineProgressView, webView, mContentHandler);
        webView.setWebChromeClient(customWebChromeClient);
        // Each init installs a fresh CustomWebViewClient, so its error and reload flags start
        // cleared.
        webView.setWebViewClient(new CustomWebViewClient());
        //js调用原生
        webView.addJavascriptInterface(javaScriptInterface, InterfaceName);
    }

//--------------------------------------------------------------------------------
//  原生调用JS，加入回调
    public synchronized void callJsFun(String function,String params, ICallJsCallBack iCallJsCallBack){
        // Example: a third call in the process yields "SMGJSRES_<millis>_3".
        String callbackId="SMGJSRES_"+System.currentTimeMillis()+"_"+callbackSeq.incrementAndGet();
        if(iCallJsCallBack!=null){
            // Only non-null callbacks are stored, keyed by the id that is passed to the page.
            WebEvent.getInstance().getJsCallBackHashMap().put(callbackId,iCallJsCallBack);
        }
        // A null params becomes an empty string; params are escaped because they sit inside a
        // single-quoted JS literal, while the id and function name are inserted as they are.
        params=(params==null)?"":params;
        String url="javascript:SMGNativeJS.nativeCallRegisteredJs('"+callbackId+"','"+function+"','"+escapeJs(params)+"')";
        // This runs loadUrl on the calling thread, unlike sendMsgToJs, which posts to mHandler.
        webView.loadUrl(url);
    }

    /**
     * 原生返回数据到js
     * @param params
     */
    public synchronized void sendMsgToJs(String params,boolean isSuc){
        if(isSuc){
            // The reply goes to the callback id and type that javaScriptInterface recorded last,
            // that is, the most recent request from the page; isSuc false attaches an empty
            // JsErrorBean.
            sendMsgToJs(javaScriptInterface.getCallbackId(),javaScriptInterface.getCurrentType(),params,null);
        }else{
            sendMsgToJs(javaScriptInterface.getCallbackId(),javaScriptInterface.getCurrentType(),params,new JsErrorBean());
        }
    }

    public synchronized void sendMsgToJs(String callbackId,String type,String params){
        sendMsgToJs(callbackId, type, params, null);
    }

    /**
     * 原生返回数据到js
     * @param params
     */
    public synchronized void sendMsgToJs(final String callbackId,final String type, final String params, final JsErrorBean jsErrorBean){
        // The "unsent" value turns the call into a no-op, so no script runs.
        if("unsent".equals(params)) {
            return;
        }
        // Posting to mHandler runs loadUrl on the thread that built this WebUtil, whatever thread
        // called this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a callback id, SMGNativeJS.nativeCallback gets the error JSON, which is an
                // empty string on success; without one, the global nativeCallback gets a flag
                // instead.
                if(StringUtil.isNotBlank(callbackId)){
                    String jsonString = "";
                    if(jsErrorBean!=null){
                        jsonString = JsonUtil.getJsonStringByGson(jsErrorBean);
                    }
                    webView.loadUrl("javascript:SMGNativeJS.nativeCallback('"+callbackId+"','"+type+"','"+escapeJs(params)+"','"+jsonString+"')");
                }else{
                    boolean isOk = true;
                    if(jsErrorBean!=null)
                        isOk = false;
                    // Concatenating the boolean gives the JS string 'true' or 'false', not a
                    // boolean.
                    webView.loadUrl("javascript:nativeCallback('"+type+"','"+escapeJs(params)+"','"+isOk+"')");
                }
            }
        });
    }

    /**
     * 转义放入JS单引号字符串中的内容
     */
    public static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the escapes added by the later replacements are not
        // doubled again. Example: It's becomes It\'s, and C:\x becomes C:\\x.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    // new Handler() binds to the Looper of the thread running the constructor, so a WebUtil must
    // be built on a thread that has a Looper, usually the main thread.
    private Handler mHandler=new Handler();
//--------------------------------------------------------------------------------
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //当返回不成功时
        if (resultCode != Activity.RESULT_OK)
            return;
        // Shared by several cases below for the value sent to the page.
        String path;
        switch (requestCode) {
            case Photo.REQUEST_CODE_BASE64:
                String photoPath = Photo.getPhotoPath(data);
                // With no picked path, the method returns and the page gets no reply.
                if(StringUtil.isBlank(photoPath)) return;
                Bitmap photoBitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, photoPath), 100);
                // NO_WRAP keeps the Base64 text on one line, so it fits in a single-quoted JS
                // string.
                String base64 = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(photoBitmap), Base64.NO_WRAP);
                //bitmap需回收
                photoBitmap.recycle();
                //加载图片
                sendMsgToJs(base64,true);
                break;
            case Photo.REQUEST_CODE_PATH:
                String pickedPhotoPath = Photo.getPhotoPath(data);
                if(StringUtil.isBlank(pickedPhotoPath))
                    return;
                path = "content://" + context.getPackageName() + pickedPhotoPath;
                sendMsgToJs(path,true);
                break;
            case Contact.REQUEST_CODE:
                // The contact result is sent as returned, with no blank check.
                path = Contact.getContact(context, data);
                sendMsgToJs(path,true);
                break;
            case Camera.REQUEST_CODE_PATH:
                // The camera cases read the path that Camera stored, not anything from the result
                // Intent.
                path = Camera.getCameraPicpath();
                path = "content://" + context.getPackageName() + path;
                sendMsgToJs(path,true);
                break;
            case Camera.REQUEST_CODE_BASE64:
                path = Camera.getCameraPicpath();
                Bitmap bitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, path), 100);
                String base64Cpture = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(bitmap), Base64.NO_WRAP);
                //bitmap需回收
                bitmap.recycle();
                sendMsgToJs(base64Cpture,true);
                break;
        }
    }

    /**
     * 启动或设置
     * @param view
     * @param useProgress 是否适用进度条
     */
    public void setWebChromeClient(View view, boolean useProgress){
        // This replaces the chrome client that init installed with one built from the given view
        // and progress flag.
        webView.setWebChromeClient(new CustomWebChromeClient(lineProgressView, view, useProgress, mContentHandler));
    }
//---------------------------------------------------------------------------------
    /**
     * 获取相关属性
     */
    public WebView getWebView() {
        return webView;
    }
    public WebSettings getWebSettings() {
        return webSettings;
    }
    public JavaScriptInterface getJavaScriptInterface() {
        return javaScriptInterface;
    }
//-----------------------------------Config---------------------------------------
    /**
     * 通过反射设置WebView配置回调中的WindowManager
     *
     * @param wmg
     */
    public static void setConfigCallback(WindowManager wmg) {
        Field field;
        try {
            // Walks private fields by their declared types: mWebViewCore, then mBrowserFrame, then
            // sConfigCallback. A missing field throws, and the catch below ends the method with
            // nothing changed.
            field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // sConfigCallback is static, so it is read with a null target; when it is unset,
            // nothing is replaced.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            // Stores the given WindowManager in the callback object's mWindowManager field.
            field.set(configCallback, wmg);
        } catch (Exception e) {
        }
    }

//-----------------------------------Get/Set---------------------------------------
    public IHandleWebContentListener getmContentHandler() {
        return mContentHandler;
    }

    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
    }


}
