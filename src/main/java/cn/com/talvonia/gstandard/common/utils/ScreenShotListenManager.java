/*
 * Detects screenshots by observing both the internal and external image stores, querying the
 * newest image when either changes, and reporting its path when the path holds a screenshot
 * keyword and was added within the last few seconds. startListen must come before any callback and
 * stopListen undoes it. lastPath is shared by both observers, so the same newest path is not
 * reported twice in a row. Observers deliver on the main looper, so the query and the listener
 * callback run on the main thread.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏监听：监听媒体库新增图片，路径含截屏关键字且刚刚生成时回调 {@link OnScreenShotListener#onShot(String)}
 */
public class ScreenShotListenManager {

    /**
     * Matched as substrings of the lowercased file path; any single hit counts.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
    };
    /**
     * Only the file path and the added time, in seconds, are read from each query.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED
    };
    /**
     * 只认最近 10 秒内加入媒体库的图片
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    /**
     * Observer callbacks are delivered through this main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Path last reported; blocks repeat notifications for the same image and is cleared by
     * stopListen.
     */
    private String lastPath;

    /**
     * Keeps the application context, so the manager does not hold an activity.
     */
    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 开始监听
     */
    public void startListen() {
        // The two fields keep only the latest observers, and stopListen can unregister only those,
        // so pair each startListen with one stopListen.
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // notifyForDescendants is true, so changes to individual image rows under each store also
        // trigger onChange.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    /**
     * 停止监听
     */
    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        // Clearing lastPath lets the same path be reported again after listening restarts.
        lastPath = null;
    }

    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so moveToFirst lands on the most recently added
            // image; only that first row is read.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // Example: ".../Screenshots/Screenshot_1.png" added 3 seconds ago is reported, and a
            // second notification for the same row is dropped because path equals lastPath.
            if (isScreenShot(path, dateAdded) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Query failures, such as a missing storage permission, are printed and swallowed, so
            // they never reach the observer.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an empty result.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShot(String path, long dateAddedSeconds) {
        // DATE_ADDED is in seconds, so the clock is divided by 1000 first; abs also rejects times
        // over 10 seconds ahead. Example: now 1000 s and added 985 s gives 15 > 10, so false.
        if (path == null || Math.abs(System.currentTimeMillis() / 1000 - dateAddedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            // Uses the outer main-thread handler, so onChange runs on the main thread.
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer queries only the store it was registered for.
            handleMediaChange(contentUri);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
