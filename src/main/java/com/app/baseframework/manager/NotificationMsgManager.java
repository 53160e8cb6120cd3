/*
 * Builds and posts status-bar notifications, using BaseApplication.app as the context, so it needs
 * that application to have run onCreate. The builder, the built notification and the custom
 * RemoteViews are kept in fields and shared across calls. notificationByMessage builds a
 * notification with a tap target and posts it at once. notificationByLayout only builds one,
 * optionally with a custom progress layout. The caller then calls showNotification and may update
 * the progress with setProgressBar.
 */
package com.app.baseframework.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseApplication;

public class NotificationMsgManager {
    private NotificationManager mNotificationManager;
    private Notification.Builder nBuilder;
    private Notification mNotification;
    private RemoteViews contentView;

    /***
     * 通过相关消息，通知栏显示通知图标
     *
     * @param subTitle  主要信息
     * @param title    消息标题
     * @param content   消息内容
     * @param targetCls 用以跳转窗口
     */
    public void notificationByMessage(int icon, String subTitle,
                                      String title, String content, Class<?> targetCls) {
        // The system service is fetched again on every call.
        initNotificationManager();
        // A new builder is created here, so settings from earlier calls do not carry over.
        initNotification(icon, title, content);
        PendingIntent intent = getNewIntent(targetCls);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(content);
        nBuilder.setContentIntent(intent);
        buildNotification();
        showNotification();
    }

    /***
     * 通过自定义布局，通知栏显示通知图标
     * @param icon 图标
     * @param hasCustomLayout 是否自定义布局
     * @param title 消息标题
     * @param contentStr 消息内容
     */
    public void notificationByLayout(int icon, boolean hasCustomLayout,
                                        String title, String contentStr) {
        initNotificationManager();
        initNotification(icon, title, contentStr);
        // The custom layout replaces the standard title and text view through setContent.
        if (hasCustomLayout) {
            initRemoteViews(icon, contentStr);
        }
        // Nothing is posted here; showNotification must be called afterwards.
        buildNotification();
    }

    /***
     * 通知栏基本设置
     */
    private void initNotification(int icon, String title, String contentStr) {
        nBuilder = new Notification.Builder(BaseApplication.app);
        //显示在通知栏
        nBuilder.setTicker(contentStr);
        //设置标题
        nBuilder.setContentTitle(title);
        //消息内容
        nBuilder.setContentText(contentStr);
        // An icon of 0 falls back to the launcher icon.
        int iconTemp = icon == 0 ? R.drawable.ic_launcher : icon;
        nBuilder.setSmallIcon(iconTemp);
    }

    /***
     * 初始化自定义布局
     */
    private void initRemoteViews(int icon, CharSequence contentStr) {
        //通知栏自定义显示
        contentView = new RemoteViews(BaseApplication.app.getPackageName(),
                R.layout.notify_progressbar);
        contentView.setTextViewText(R.id.textView1, contentStr);
        //通知栏显示图标
        int iconTemp = icon == 0 ? R.drawable.ic_launcher : icon;
        contentView.setImageViewResource(R.id.iv_notify_icon, iconTemp);
        //设置自定义view
        nBuilder.setContent(contentView);
    }

    /***
     * 创建Notification
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void buildNotification() {
        // SDK 12 to 15 use the older getNotification, and 16 and up use build. At SDK 11 or below,
        // neither branch runs and mNotification keeps its previous value, which is null on first
        // use.
        if (Build.VERSION.SDK_INT > 11
                && Build.VERSION.SDK_INT < 16) {
            mNotification = nBuilder.getNotification();
        } else if (Build.VERSION.SDK_INT >= 16) {
            mNotification = nBuilder.build();
        }
    }

    /***
     * 系统Service
     */
    private void initNotificationManager() {
        mNotificationManager = (NotificationManager) BaseApplication.app
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 获取PendingIntent
     *
     * @param targetCls 跳转页面
     */
    private PendingIntent getNewIntent(Class<?> targetCls) {
        Intent notificationIntent = new Intent(BaseApplication.app, targetCls);
        // The request code and the flags are both 0.
        return PendingIntent.getActivity(
                BaseApplication.app, 0, notificationIntent, 0);
    }

    /**
     * 设置进度条
     *
     * @param id       资源Id,R.id.xxx
     * @param max      总共
     * @param progress 当前
     */
    public void setProgressBar(int id, int max, int progress) {
        // contentView is set only by a notificationByLayout call with a custom layout; before
        // that, the call does nothing.
        if (contentView != null) {

            contentView.setProgressBar(id, max, progress, false);
        }
    }

    /***
     * 显示Notification
     */
    public void showNotification() {
        if (mNotificationManager != null && mNotification != null) {
            // The id is fixed at 1, so each post replaces the previous notification from this
            // class.
            mNotificationManager.notify(1, mNotification);
        }
    }

    /**
     * 隐藏显示Notification
     */
    public void closeNotification() {
        if (mNotificationManager != null) {
            // cancelAll removes every notification this app has posted, not only id 1.
            mNotificationManager.cancelAll();
        }
    }

}
