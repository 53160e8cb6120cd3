/*
 * Bridge that receives JSON messages posted from page JavaScript and dispatches them to
 * X5JSIManager by task ID and method. It returns each answer by calling FXAPP.onSuccess in the
 * page.
 */
package cn.com.talvonia.sichuan.activity.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import cn.com.talvonia.sichuan.activity.webview.bean.SCJsonBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.BaseJavaScriptInterface;

public class SCJavaScriptInterface extends BaseJavaScriptInterface {

    /**
     * Bound to the Looper of the thread that creates this object. postMessage hands its work to
     * that thread, so dispatch and loadUrl do not run on the JavaScript bridge thread.
     */
    private Handler handler = new Handler();

    @JavascriptInterface
    public synchronized void postMessage(final String jsonObj) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                SCJsonBean bean = (SCJsonBean) JsonUtil.getClazzByGson(jsonObj,SCJsonBean.class);
                String rest = X5JSIManager.getInstance().doAction(context,
                        String.valueOf(bean.getTaskId()),
                        bean.getMethod(),
                        jsonObj,
                        new SmgX5NativeToJsCallback(webUtil));
                // A result of "unsent" skips the immediate reply. Any other result, including
                // null, is sent back through sendMsg.
                if ("unsent".equals(rest)) {
                } else {
                    sendMsg(bean.getTaskId(), rest);
                }
            }
        });
    }

    private void sendMsg(int taskId, String execution) {
        if (execution == null) {
            execution = "";
        }
        // The result is inserted raw as the second argument, so it must already be a valid
        // JavaScript expression. A null result becomes empty: task 7 gives FXAPP.onSuccess(7,).
        String url = String.format("javascript:FXAPP.onSuccess(%d,%s);", taskId, execution);
        webUtil.getWebView().loadUrl(url);
    }

}
