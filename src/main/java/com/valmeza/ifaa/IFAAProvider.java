/*
 * Runs IFAA initialisation automatically when the app process starts: as a content provider, its
 * onCreate starts a thread that calls IFAAManager.IFAAInit. Its data methods do nothing.
 */
package com.valmeza.ifaa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class IFAAProvider extends ContentProvider {

    static Context appContext;

    @Override
    public boolean onCreate() {
        // Kept in a static field so the background thread can read it. onCreate returns true
        // without waiting, so isInit may still be false right afterwards.
        appContext = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IFAAManager.IFAAInit(IFAAProvider.appContext);
            }
        }).start();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
