package cn.com.talvonia.smgoptimusprime.kit.webdoor;

import android.content.Context;

/**
 * @Desc: webview数据处理类
 */
public class WebDoorManager {

    private static final WebDoorManager INSTANCE = new WebDoorManager();

    private WebDoorCallback webDoorCallback;

    public static WebDoorManager getInstance() {
        return INSTANCE;
    }

    public void setWebDoorCallback(WebDoorCallback webDoorCallback) {
        this.webDoorCallback = webDoorCallback;
    }

    /**
     * Opens the url through the app's callback; false when the app set none.
     */
    public boolean openUrl(Context context, String url) {
        if (webDoorCallback == null) {
            return false;
        }
        webDoorCallback.overrideUrlLoading(context, url);
        return true;
    }

    /**
     * 定义页面操作接口
     */
    public interface WebDoorCallback{

        /**
         * 重载地址方法
         * @param context
         * @param url
         */
        void  overrideUrlLoading(Context context, String url);

    }


}
