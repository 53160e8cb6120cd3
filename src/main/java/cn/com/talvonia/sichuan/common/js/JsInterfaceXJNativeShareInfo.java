/*
 * Handles one share request from a web page: it reads a JSON payload, picks a channel (WeChat
 * chat, WeChat Moments, QQ, external browser or clipboard) and starts that action. The request's
 * callbackId and type, and the web view that sent it, are kept in fields so that the share
 * callbacks can later send the outcome back with sendToWebView. Each callback clears the web view
 * field after replying, so a request gets at most one reply. WeChat outcomes arrive through the
 * WXCallBack methods and reply after a two second delay on a new thread. QQ outcomes need
 * onActivityResult to be forwarded to the Tencent SDK, which then calls the IUiListener methods;
 * these reply at once.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.wxapi.WXCallBack;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * javaScriptInterface
 */

public class JsInterfaceXJNativeShareInfo extends AbsJSInterceptor implements WXCallBack, IUiListener {


    /**
     * Matched exactly, case included, against the "channel" field of the request data; any other
     * channel value does nothing.
     */
    private static final String SHARE_CHANNEL_WECHAT = "weChat";
    private static final String SHARE_CHANNEL_WECHAT_TIMELINE = "weChatMoment";
    private static final String SHARE_CHANNEL_COPY = "copyLink";
    private static final String SHARE_CHANNEL_QQ = "QQ";
    private static final String SHARE_CHANNEL_BROWSER = "openLink";
    /**
     * Values of the "shareType" field; any other value makes the WeChat and QQ share methods send
     * nothing.
     */
    private static final String TYPE_LINK = "Link";
    private static final String TYPE_TEXT = "text";

    /**
     * Created only for the QQ channel and reset to null at the start of every request that has a
     * parameter, so shareToQQ relies on being called right after it is set.
     */
    Tencent mTencent;//qq
    //webView
    private TaxWebView activity;
    /**
     * Saved so that the asynchronous callbacks can address their reply; a later doAction call
     * overwrites both.
     */
    private String type;
    private String callbackId;


    @Override
    public String doAction(Context context, String callbackId, String type, String param, SmgNativeToXCallback callback) {


        // Stored before the parameter check, so even a call with an empty param replaces the
        // values used by pending callbacks.
        this.callbackId = callbackId;
        this.type = type;
        if (!TextUtils.isEmpty(param)) {
            try {
                mTencent = null;
                // Stays null when the context is not a TaxWebView, and then every callback skips
                // its reply.
                activity = null;

                if (context instanceof TaxWebView) {
                    activity = (TaxWebView) context;
                }

                JSONObject jsonParam = new JSONObject(param);

                // The payload is expected in the form {"data":{"channel":..., "shareType":...,
                // "content":..., "title":..., "descr":...}}.
                JSONObject jsonObject = jsonParam.optJSONObject("data");

                /**
                 * 分享渠道
                 */
                String channel = jsonObject.optString("channel");

                if (SHARE_CHANNEL_WECHAT.equals(channel)) {

                    shareToWechat(jsonObject, false);

                } else if (SHARE_CHANNEL_WECHAT_TIMELINE.equals(channel)) {

                    shareToWechat(jsonObject, true);

                } else if (SHARE_CHANNEL_QQ.equals(channel)) {

                    // A fresh Tencent instance is made for each QQ request before shareToQQ uses
                    // it.
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

                    shareToQQ(context, jsonObject);

                } else if (SHARE_CHANNEL_BROWSER.equals(channel)) {


                    String url = jsonObject.optString("content");

                    if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {

                        ToastTools.showToast("非法链接");
                    } else {

                        openBrowser(context, url);
                    }


                } else if (SHARE_CHANNEL_COPY.equals(channel)) {


                    // The copy and browser channels send no reply to the web page.
                    copyLink(context, jsonObject.optString("content"));
                }

            } catch (JSONException e) {

                // Malformed JSON is only logged, and the page gets no reply.
                e.printStackTrace();
            }
        }

        // The same value is returned for every channel; the real result reaches the page later
        // through sendToWebView.
        return "unsent";
    }

    /**
     * 复制链接
     */
    private void copyLink(Context context, String content) {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);

        // The copied text is used both as the clip label and as its content.
        ClipData clip = ClipData.newPlainText(content, content);

        cmb.setPrimaryClip(clip);

        ToastTools.showToast("已复制到剪贴板");
    }

    /**
     * 在浏览器打开
     */
    private void openBrowser(Context context, String url) {

        Intent intent = new Intent();
        // A VIEW intent lets the system choose the app that opens the link.
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        context.startActivity(intent);
    }


    /**
     * 分享到qq
     */
    private void shareToQQ(Context context, JSONObject jsonObject) {

        String shareType = jsonObject.optString("shareType");

        if (TextUtils.equals(shareType, TYPE_LINK)) {  // 这里是图文分享

            String url = jsonObject.optString("content");           // 分享URL
            // The title falls back to the default only when the key is absent.
            String title = jsonObject.optString("title", "四川税务");         // 标题内容
            String summary = jsonObject.optString("descr");  // 描述内容

            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);

            // 网络或本地路径
            String imageUrl = getDiskCacheDir() + File.separator + "icon.jpg";

            // The launcher icon is written to the cache directory on first use; later shares reuse
            // the existing icon.jpg.
            if (!FileUtil.isFileExist(imageUrl)) {
                saveDrawableById(R.mipmap.ic_launcher_sichuan, "icon.jpg", Bitmap.CompressFormat.JPEG);
            }

            params.putString("imageUrl", imageUrl);
            params.putString("appName", "四川税务");

            // When QQ is missing, the error is reported at once rather than through the listener.
            if (mTencent.isQQInstalled(context)) {

                // The context must be an Activity here; QQ's result comes back through
                // onActivityResult and then to this listener.
                mTencent.shareToQQ((Activity) context, params, this);

            } else {

                ToastTools.showToast("分享失败，尚未安装QQ");

                if (activity != null) {

                    JsErrorBean jsErrorBean = new JsErrorBean();
                    jsErrorBean.setMsg("分享失败，尚未安装QQ");

                    activity.sendToWebView(callbackId, type, "分享失败，尚未安装QQ", jsErrorBean);

                    // Clearing the field makes any later callback for this request skip its reply.
                    activity = null;
                }
            }


        } else if (TextUtils.equals(shareType, TYPE_TEXT)) {


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);

        // Results with these request codes are handed to the Tencent SDK with this object as
        // listener, which leads to onComplete, onError or onCancel.
        if (requestCode == 10103) {

            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

        if (requestCode == 10100) {

            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {

                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * 根据drawable资源id将图片保存到缓存目录
     */
    public void saveDrawableById(int resId, String fileName, Bitmap.CompressFormat format) {
        // The resource must resolve to a BitmapDrawable, or the cast fails.
        BitmapDrawable drawable = (BitmapDrawable) BaseApplication.app.getResources().getDrawable(resId);
        Bitmap bitmap = drawable.getBitmap();
        File file = new File(getDiskCacheDir(), fileName);
        try {
            // Any existing file of that name is overwritten; quality 100 gives the highest JPEG
            // quality.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信
     *
     * @param isTimeLine 是否分享到朋友圈
     */
    private void shareToWechat(JSONObject jsonObject, boolean isTimeLine) {

        String shareType = jsonObject.optString("shareType");

        if (TextUtils.equals(shareType, TYPE_LINK)) {  // 这里是图文分享

            String url = jsonObject.optString("content");           // 分享URL
            String title = jsonObject.optString("title", "四川税务");         // 标题内容
            String descr = jsonObject.optString("descr");  // 描述内容

            // 初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = descr;

            // The launcher icon is used as the link preview thumbnail.
            msg.thumbData = BitmapUtil.convertBitmap2Bytes(BitmapFactory.decodeResource(
                    BaseApplication.app.getResources(), R.mipmap.ic_launcher_sichuan));

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The prefix and the current time in milliseconds make each transaction string
            // distinct, for example "web1700000000000".
            req.transaction = "web" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // The flag picks the scene: Moments when true, a chat when false.
            if (isTimeLine) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            ((TaxApplication) TaxApplication.app).sendToWeChat(req, this);

        } else if (TextUtils.equals(shareType, TYPE_TEXT)) {


            String content = jsonObject.optString("content");

            // 初始化一个WXTextObject对象，填写分享的文本内容
            WXTextObject textObj = new WXTextObject();
            textObj.text = content;

            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // The text also serves as the message description.
            msg.description = content;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "text" + System.currentTimeMillis();
            req.message = msg;
            if (isTimeLine) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            ((TaxApplication) TaxApplication.app).sendToWeChat(req, this);
        }
    }

    /**
     * 获取缓存目录
     */
    private String getDiskCacheDir() {

        String cachePath;

        // The external cache is used when external storage is mounted or cannot be removed;
        // otherwise the app's internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = TaxApplication.app.getExternalCacheDir().getPath();
        } else {
            cachePath = TaxApplication.app.getCacheDir().getPath();
        }
        return cachePath;
    }


    @Override
    public void success() {

        // The reply waits two seconds on a new thread; activity, callbackId and type are read
        // after the delay, so they reflect whichever request is current at that moment.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                    if (activity != null) {

                        activity.sendToWebView(callbackId, type, "");

                        activity = null;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void failure(final String msg) {

        // The toast shows at once, while the reply that carries msg in a JsErrorBean follows after
        // the delay.
        ToastTools.showToast(msg);

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                    if (activity != null) {

                        JsErrorBean jsErrorBean = new JsErrorBean();
                        jsErrorBean.setMsg(msg);

                        activity.sendToWebView(callbackId, type, msg, jsErrorBean);

                        activity = null;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void cancel() {

        // Same delayed pattern as failure, with a fixed cancel message as both text and error.
        ToastTools.showToast("您取消了分享");

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                    if (activity != null) {

                        JsErrorBean jsErrorBean = new JsErrorBean();
                        jsErrorBean.setMsg("您取消了分享");

                        activity.sendToWebView(callbackId, type, "您取消了分享", jsErrorBean);

                        activity = null;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onComplete(Object o) {

        // A QQ success replies immediately with an empty message, unlike the delayed WeChat path.
        if (activity != null) {

            activity.sendToWebView(callbackId, type, "");

            activity = null;
        }
    }

    @Override
    public void onError(UiError uiError) {

        // The SDK's error message is shown and also sent back inside a JsErrorBean.
        ToastTools.showToast(uiError.errorMessage);

        if (activity != null) {

            JsErrorBean jsErrorBean = new JsErrorBean();
            jsErrorBean.setMsg(uiError.errorMessage);

            activity.sendToWebView(callbackId, type, uiError.errorMessage, jsErrorBean);

            activity = null;
        }
    }

    @Override
    public void onCancel() {

        // A QQ cancel sends the same fixed message as a WeChat cancel, but without delay.
        ToastTools.showToast("您取消了分享");

        if (activity != null) {

            JsErrorBean jsErrorBean = new JsErrorBean();
            jsErrorBean.setMsg("您取消了分享");

            activity.sendToWebView(callbackId, type, "您取消了分享", jsErrorBean);

            activity = null;
        }
    }

    @Override
    protected String returnType() {
        // Fixed type name reported for this handler.
        return "XJNativeShareInfo";
    }
}
