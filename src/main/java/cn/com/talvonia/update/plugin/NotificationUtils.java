/*
 * Keeps one status-bar notification for update progress. setNotification builds it, creating a
 * high-importance "update" channel on API 26 and later, and setProgressBar adjusts its bar.
 * sendNotification posts it under the fixed id 1, so each send replaces the previous one. The
 * builder exists only after setNotification, so the other two calls do nothing until it has run.
 * The NotificationManager is fetched lazily and cached.
 */
package cn.com.talvonia.update.plugin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 创建NotificationCompat.Builder
 */

public class NotificationUtils {
    private Context mContext;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Captured once at construction, so every notification rebuilt by this instance keeps the same
     * timestamp.
     */
    private long when;

    public NotificationUtils(Context context) {
        when = System.currentTimeMillis();
        mContext = context;
    }

    private NotificationManager getManager(){
        if (null == manager) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 创建通知栏
     *
     * @param title         标题
     * @param text          内容
     * @param smallIcResId  图标
     */
    public void setNotification(String title, String text, int smallIcResId){
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_HIGH);
            getManager().createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(mContext,"update");
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }
        // Only the first post alerts, so repeated progress sends stay silent.
        builder.setOnlyAlertOnce(true)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcResId)
                .setWhen(when)
                .setAutoCancel(true);
    }

    /**
     * 发送通知栏
     */
    public void sendNotification(){
        if (builder != null) {
            getManager().notify(1,builder.build());
        }
    }

    /**
     * 设置Progressbar
     *
     * @param max      最大值
     * @param progress 当前进度
     */
    public void setProgressBar(int max, int progress){
        if (builder != null) {
            builder.setProgress(max,progress,false);
        }
    }
    /**
     * 关闭通知栏
     */
    public void closeNotification(){
        // Clears every notification of this app, not only id 1.
        getManager().cancelAll();
    }
}
