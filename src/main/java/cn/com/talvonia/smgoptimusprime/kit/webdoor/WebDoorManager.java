package cn.com.talvonia.smgoptimusprime.kit.webdoor;

import android.content.Context;

/**
 * @Desc: webview数据处理类
 */
public class WebDoorManager {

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
