/*
 * Sets up an X5 WebView for a host screen and runs a two-way message bridge between native code
 * and page script. The constructor wires a JavaScript interface that holds a reference back to
 * this object, and init applies settings, installs the chrome and view clients and registers the
 * interfaces. callJsFun starts native-to-page calls and parks an optional callback in the
 * X5WebEvent map under a generated id. The sendMsgToJs overloads and sendLargeMsgToJs send results
 * to a page callback. onActivityResult turns contact, photo and camera results into strings, sent
 * under the callback id and type the JavaScript interface currently holds.
 */
package com.app.baseframework.web.x5web;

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

import androidx.annotation.NonNull;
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
import com.app.baseframework.web.WebUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * X5 Web 工具类，给Activity中的WebView提供支持
 */

public class X5WebUtil {
    //Web View
    private X5WebView webView;
    //Web View 设置工具
    private WebSettings webSettings;
    //被JS调用的JAVA对象
    private X5JavaScriptInterface javaScriptInterface;
    /**
     * Shared with the JavaScript interface and chrome client, and used for the package name in the
     * content URIs built in onActivityResult.
     */
    private Context context;
    //在JS上定义的接口名
    private final static String InterfaceName = "android";
    /**
     * Created by init, or lazily by setWebChromeClient if init has not run.
     */
    public X5CustomWebChromeClient customWebChromeClient;
    //进度条
    private LineProgressView lineProgressView;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be built on a thread with a Looper, normally the main thread; sendMsgToJs runs its script
     * there.
     */
    private Handler mHandler = new Handler();
    //内容处理回调
    private IHandleX5WebContentListener mContentHandler;
    /**
     * This listener and the two fields below are only stored here and read back through their
     * getters.
     */
    private IHandleX5RequestTypeListener handleRequestTypeListener;
    private List<ChooseItemBean> chooseItemBeans;

    private IHandleX5RouterTypeListener mHandRouterTypeListener;

    //回调ID序号
    private static final AtomicInteger callbackSeq = new AtomicInteger();


    /**
     * WEB设置工具类的构造函数
     *
     * @param ct
     * @param fragment
     * @param progressView
     * @param webView
     * @param handler
     */
    public X5WebUtil(Context ct, Fragment fragment, LineProgressView progressView,
                     X5WebView webView, IHandleX5WebContentListener handler) {

        this.context = ct;
        this.webView = webView;
        this.mContentHandler = handler;
        this.lineProgressView = progressView;
        // Passing this lets the interface reach back into this util, for example to reply through
        // sendMsgToJs.
        javaScriptInterface = new X5JavaScriptInterface(context, fragment, this, handler);

    }

    /**
     * WEB设置工具类的构造函数
     *
     * @param ct        WEB所在的Activity
     * @param fragment  WEB所在的fragment
     * @param webView   WEB View对象
     * @param handler   回调处理
     */
    public X5WebUtil(Context ct, Fragment fragment, X5WebView webView, IHandleX5WebContentListener handler) {
        // No progress view is kept, so the chrome client later receives null from setProgressView.
        this(ct, fragment, null, webView, handler);
    }

    /**
     * 给 Web View 赋默认值
     */
    @SuppressLint("JavascriptInterface")
    public void init() {
        // getWebSettings returns null until this line has run.
        webSettings = webView.getSettings();
        //设置是否使用JS
        webSettings.setJavaScriptEnabled(true);
        //设置不启用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        //不保存密码，在有密码的地方会弹窗提示
        webSettings.setSavePassword(false);
        //设置为自动适用窗口
        webSettings.setUseWideViewPort(true);
        //是否支持缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 缩放至窗口大小
        webSettings.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // On API 19 and above images load automatically; below 19 automatic image loading is
        // turned off.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true); // 设置允许加载图片
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false); // 设置不允许加载图片
        }

        // The mixed-content mode is only set on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：不加载混合的脚本等主动内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //WebChromeClient主要用于WebView在一些互动操作时所执行的。比如：接受JavaScript中的警告(Alert)、

        //确认(Confirm)、提示(Prompt)、webview进度条回调。还有Favicon，js标题回调、JS的确认框回调,
        //获取js消息框的消息等。

        customWebChromeClient = new X5CustomWebChromeClient(context, webView, mContentHandler);
        customWebChromeClient.setProgressView(lineProgressView);
        webView.setWebChromeClient(customWebChromeClient);
        webView.setWebViewClient(new X5CustomWebViewClient());
        //添加自定义JAVASCRIPT
        if (X5WebEvent.getInstance().getCustomJavaScriptInterface() != null) {
            // Each entry's key becomes the page-side object name. setWebUtil runs before
            // registration so the interface can use this util once page script calls it. A null
            // value in the map would throw at the setWebUtil call.
            HashMap<String, BaseJavaScriptInterface> map = X5WebEvent.getInstance().getCustomJavaScriptInterface();
            for (Object name : map.keySet()) {
                BaseJavaScriptInterface customInterface = map.get(name);
                customInterface.setWebUtil(context, this);
                webView.addJavascriptInterface(map.get(name), name.toString());
            }
        }
        /**
         * Trick to avoid abuse of WebView
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On API 11 to 18 it removes these three names, which the system WebView of those
            // versions injects itself. Page script then reaches only the interfaces added in this
            // method.
            if (webView != null) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }

        //添加JAVASCRIPT
        webView.addJavascriptInterface(javaScriptInterface, InterfaceName);


    }

    /**
     * 调用 Web View JS方法
     *
     * @param funName              jS方法名
     * @param params               参数
     * @param x5iCallJsBackMessage 回调
     */
    public synchronized void callJsFun(@NonNull String funName, String params, ICallJsCallBack x5iCallJsBackMessage) {
        // Ids look like SMGJSRES_<millis>_<n>, where n rises by one on every call across all
        // instances.
        String callbackId = "SMGJSRES_" + System.currentTimeMillis() + "_" + callbackSeq.incrementAndGet();
        if (x5iCallJsBackMessage != null) {
            // A null callback is simply not stored; the call still goes to the page.
            X5WebEvent.getInstance().getJsCallBackHashMap().put(callbackId, x5iCallJsBackMessage);
        }
        if (params == null) {
            params = "";
        }
        // Only params is escaped; funName is inserted as is, so it must not contain a single
        // quote. A null params becomes an empty string, giving a call such as
        // nativeCallRegisteredJs('SMGJSRES_…','getUser','').
        String js = "javascript:SMGNativeJS.nativeCallRegisteredJs('" + callbackId + "','" + funName + "','" + WebUtil.escapeJs(params) + "')";
        webView.loadUrl(js);
    }

    /**
     * @param msg msg是执行js回调的文本
     */
    public synchronized void sendMsgToJs(String msg, boolean isSuccess) {
        // Replies to the most recent request by using the id and type the JavaScript interface
        // holds now. A failure sends an empty JsErrorBean, which marks the reply as an error.
        if (isSuccess) {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), msg, null);
        } else {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), msg, new JsErrorBean());
        }
    }

    /**
     * @param callbackId callbackId当前回调的ID，将通过这个ID调用JS方法
     * @param type       Type是JS调用该接口时所传参数
     * @param result     result是执行js回调的文本
     */
    public synchronized void sendMsgToJs(String callbackId, String type, String result) {
        sendMsgToJs(callbackId, type, result, null);
    }

    /**
     * @param callbackId
     * @param type
     * @param result
     * @param jsErrorBean 错误
     */
    public synchronized void sendMsgToJs(String callbackId, String type, String result, final JsErrorBean jsErrorBean) {
        // The literal string "unsent" acts as a marker for no reply, and nothing is sent. Any
        // other result must be non-null, because replaceAll runs on it inside the posted task.
        if (("unsent").equals(result)) {
            return;
        }
        // Posting moves loadUrl onto the handler's thread, so callers on other threads, such as
        // JavaScript interface methods, can use this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = "";

                boolean isSuccess;//表示手机端发送消息成功还是失败，true：成功

                // A non-blank id targets SMGNativeJS.nativeCallback(id, type, result, errorJson).
                // A blank or null id falls back to the global nativeCallback(type, result,
                // isSuccess).
                if (StringUtil.isNotBlank(callbackId)) {
                    String errorinfo = "";
                    if (jsErrorBean != null) {
                        errorinfo = JsonUtil.getJsonStringByGson(jsErrorBean);
                    }

                    // Only single quotes are escaped: the replacement turns it's into it\'s inside
                    // the quoted argument. Other characters such as newlines or backslashes pass
                    // through unchanged.
                    text = "javascript:SMGNativeJS.nativeCallback('" + callbackId + "','" + type + "','" + result.replaceAll("'", "\\\\'") + "','" + errorinfo + "')";
                } else {
                    // isSuccess is true exactly when no error bean was given.
                    isSuccess = jsErrorBean == null;
                    text = "javascript:nativeCallback('" + type + "','" + result.replaceAll("'", "\\\\'") + "','" + isSuccess + "')";
                }
                webView.loadUrl(text);
            }
        });
    }

    /**
     * @param callbackId
     * @param type
     * @param result
     * @param jsErrorBean 错误
     */

    public synchronized void sendLargeMsgToJs(String callbackId, String type, String result, final JsErrorBean jsErrorBean) {
        if (("unsent").equals(result)) {
            return;
        }
        boolean isSuccess;//表示手机端发送消息成功还是失败，true：成功

        String text;
        if (StringUtil.isNotBlank(callbackId)) {

            String errorinfo = "";
            if (jsErrorBean != null) {
                errorinfo = JsonUtil.getJsonStringByGson(jsErrorBean);
            }

            // Unlike sendMsgToJs, the whole result goes through WebUtil.escapeJs. The script also
            // runs at once on the caller's thread, with no handler post.
            text = String.format("javascript:SMGNativeJS.nativeCallback('%s','%s','%s','%s');", callbackId, type, WebUtil.escapeJs(result), errorinfo);
        } else {
            isSuccess = jsErrorBean == null;
            text = "javascript:nativeCallback('" + type + "','" + WebUtil.escapeJs(result) + "','" + isSuccess + "')";
        }

        // The value the script returns is ignored.
        webView.evaluateJavascript(text, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });

    }

    //接受处理 调用本地API的消息
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case acts only on RESULT_OK, and request codes not listed here are ignored. The
        // reply goes to whichever request the JavaScript interface currently holds.
        switch (requestCode) {
            case Contact.REQUEST_CODE://选择联系人
                if (resultCode == Activity.RESULT_OK) {
                    sendMsgToJs(Contact.getContact(context, data), true);
                }
                break;
            case Photo.REQUEST_CODE_PATH://选择图片，返回路径

                if (resultCode == Activity.RESULT_OK) {
                    String path = Photo.getPhotoPath(data);
                    // A blank path returns without sending anything, so the page gets no reply.
                    if (StringUtil.isBlank(path)) {
                        return;
                    }
                    sendMsgToJs("content://" + context.getPackageName() + path, true);
                }
                break;
            case Photo.REQUEST_CODE_BASE64:
                //获取图片
                if (resultCode == Activity.RESULT_OK) {
                    String path = Photo.getPhotoPath(data);
                    if (StringUtil.isBlank(path)) {
                        return;
                    }
                    // The image is decoded, compressed with limit 100 and turned into bytes.
                    // NO_WRAP keeps the Base64 text on one line, so no line breaks reach the
                    // JavaScript string literal.
                    Bitmap bitmap = BitmapUtil.getBitmap(BaseApplication.app, path);
                    Bitmap bm = BitmapUtil.compressFactory(bitmap, 100);
                    byte[] bytes = BitmapUtil.convertBitmap2Bytes(bm);
                    final String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    bm.recycle();
                    sendMsgToJs(base64, true);
                }
                break;
            case Camera.REQUEST_CODE_PATH://拍照，返回路径

                if (resultCode == Activity.RESULT_OK) {
                    // The camera path comes from a static getter and, unlike the photo cases, is
                    // not checked for blank.
                    String path = Camera.getCameraPicpath();
                    sendMsgToJs("content://" + context.getPackageName() + path, true);
                }
                break;
            case Camera.REQUEST_CODE_BASE64://拍照，返回图片内容
                if (resultCode == Activity.RESULT_OK) {
                    String path = Camera.getCameraPicpath();
                    Bitmap bitmap = BitmapUtil.getBitmap(BaseApplication.app, path);
                    Bitmap bm = BitmapUtil.compressFactory(bitmap, 100);
                    byte[] bytes = BitmapUtil.convertBitmap2Bytes(bm);
                    final String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    //释放内存
                    bm.recycle();

                    sendMsgToJs(base64, true);
                }
                break;
        }
    }

    /**
     * 控制全局WEB 配置
     *
     * @param closeButton 要自定义关闭的view
     * @param useClose    是否显示关闭的View
     */
    public void setWebChromeClient(View closeButton, boolean useClose) {
        // If init has not run, this creates and installs the chrome client itself. The progress
        // view is applied again on every call.
        if (customWebChromeClient == null) {
            customWebChromeClient = new X5CustomWebChromeClient(context, webView, mContentHandler);
            webView.setWebChromeClient(customWebChromeClient);
        }
        customWebChromeClient.setProgressView(lineProgressView);

        customWebChromeClient.controlCloseView(closeButton, useClose);
    }

    public X5WebView getWebView() {
        return webView;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public X5JavaScriptInterface getJavaScriptInterface() {
        return javaScriptInterface;
    }

    /**
     * 通过反射替换WebView内部sConfigCallback所持有的WindowManager
     *
     * @param windowManager 要设置的WindowManager
     */
    public static void setConfigCallback(WindowManager windowManager) {
        try {
            // The chain goes into the X5 WebView class: mWebViewCore's type, then its
            // mBrowserFrame's type, then the static sConfigCallback. Any missing field or access
            // failure ends up in the catch, so the method does nothing.
            Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType()
                    .getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);

            // get(null) reads the static field. A null value means no callback exists yet, so
            // there is nothing to patch.
            Object oldConfigCallback = sConfigCallback.get(null);
            if (oldConfigCallback == null) {
                return;
            }

            Field sWindowManager = sConfigCallback.getType()
                    .getDeclaredField("mWindowManager");
            sWindowManager.setAccessible(true);
            // The existing callback object is kept, and only its mWindowManager is replaced with
            // the given one.
            sWindowManager.set(oldConfigCallback, windowManager);
        } catch (Exception e) {
            return;
        }
    }

    public IHandleX5WebContentListener getmContentHandler() {
        return mContentHandler;
    }

    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void setChooseItemBeans(List<ChooseItemBean> info) {
        this.chooseItemBeans = info;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return mHandRouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener l) {
        mHandRouterTypeListener = l;
    }

    /**
     * 获取当前crash的信息
     *
     * @param context
     * @return
     */

    public static String getCrashExtraMessage(Context context) {
        // Delegates to the static crash-message lookup of the X5 WebView class.
        return WebView.getCrashExtraMessage(context);
    }
}
