/*
 * Clears local app data. Image cache folders are deleted recursively on a new background thread,
 * while SharedPreferences and databases are cleared synchronously through BaseApplication.app.
 * Every deleteImageCache overload relies on deleteFile. A given DataClearListener is called on
 * that background thread, not the UI thread.
 */
package com.app.baseframework.manager.storagecache;

import android.content.Context;
import android.os.Environment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.storagecache.define.DataClearListener;

import java.io.File;

/**
 * 数据清理
 */
public class StorageCacheManager {

    /**
     * Appended to the external storage root to form the default cache folder.
     */
    private static final String DEFAULT_STORY_PATH = "/ExampleVendor/imagecache/";

    /**
     * 清理默认图片文件夹
     */
    public static void deleteImageCache() {
        deleteImageCache(Environment.getExternalStorageDirectory().getAbsolutePath() + DEFAULT_STORY_PATH, null);
    }

    /**
     * 清理默认图片文件夹
     */
    public static void deleteImageCache(final DataClearListener dataClearListener) {
        // A missing folder produces neither callback. success needs the folder itself removed, and
        // a false result from deleteFile gives fail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + DEFAULT_STORY_PATH;
                File file = new File(imageCachePath);
                if (file.exists()) {
                    if (dataClearListener != null) {
                        if (deleteFile(file)) {
                            dataClearListener.success();
                            return;
                        } else {
                            dataClearListener.fail();
                        }
                    } else {
                        deleteFile(file);
                    }
                }
            }
        }).start();
    }


    /**
     * 清理指定目录下的内容
     */
    public static void deleteImageCache(String path) {
        deleteImageCache(path, null);
    }

    /**
     * When a listener is present, an exception in this thread, such as new File rejecting a null
     * path, is reported as fail.
     */
    public static void deleteImageCache(final String path, final DataClearListener dataClearListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        if (dataClearListener != null) {
                            if (deleteFile(file)) {
                                dataClearListener.success();
                                return;
                            } else {
                                dataClearListener.fail();
                            }
                        } else {
                            deleteFile(file);
                        }
                    }
                } catch (Exception e) {
                    if (dataClearListener != null) {
                        dataClearListener.fail();
                    }
                }
            }
        }).start();
    }

    /**
     * 根据文件夹地址清空并删除文件夹
     */
    public static boolean deleteFile(File file) {
        // Children are deleted depth first and their results are ignored. The return value is only
        // this entry's own delete, which fails if any child remained. An exception while listing,
        // such as listFiles returning null, returns false and leaves the entry in place.
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return file.delete();
    }


    /**
     * 根据名称删除SharedPreferences内容
     */
    public static boolean clearSharedPreferences(String SharedPreferencesName) {
        // commit writes synchronously and returns whether the cleared values were saved.
        return BaseApplication.app.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 根据名称删除多个SharedPreferences内容
     */
    public static void clearSharedPreferences(String[] SharedPreferencesNames) {
        // Per-name results are discarded.
        for (int i = 0; i < SharedPreferencesNames.length; i++) {
            clearSharedPreferences(SharedPreferencesNames[i]);
        }
    }

    /**
     * 根据名称删除数据库
     */
    public static boolean deleteDatabase(String name) {
        // Returns the Context's result, which is true only when the database was deleted.
        return BaseApplication.app.deleteDatabase(name);
    }
}
