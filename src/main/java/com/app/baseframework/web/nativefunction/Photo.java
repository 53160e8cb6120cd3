/*
 * Starts the gallery picker, then turns the returned URI into a file path. The path is kept in a
 * static field so getPhotoBitmap can later load the same picture. The two request codes let the
 * caller tell which answer form was asked for.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;

/**
 * Picks a picture from the gallery: request code 10 answers its path, 11 its content (Base64).
 */
public class Photo {
    public static final int REQUEST_CODE_PATH = 10;
    public static final int REQUEST_CODE_BASE64 = 11;
    /**
     * Shared by every caller. Each getPhotoPath call overwrites it, so getPhotoBitmap always loads
     * the most recently resolved picture.
     */
    private static String photoPath;

    public static void openPhoto(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_CODE_PATH);
    }

    public static void openPhotoWithBase64(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_CODE_BASE64);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The file path of the picked picture (kept for getPhotoBitmap), or null.
     */
    public static String getPhotoPath(Intent data) {
        // Cleared first, so a null intent or a failed lookup leaves no stale path behind for
        // getPhotoBitmap.
        photoPath = null;
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path. Any other scheme is resolved by querying the
        // content resolver for the image's data column.
        if ("file".equals(uri.getScheme())) {
            photoPath = uri.getPath();
            return photoPath;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // On a null cursor, an empty result or any query error, photoPath stays null and null is
        // returned.
        try (Cursor cursor = BaseApplication.app.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                photoPath = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    /**
     * The last picked picture, scaled to fit size x size.
     */
    public static Bitmap getPhotoBitmap(int size) {
        return photoPath == null ? null : BitmapUtil.getBitmap(BaseApplication.app, photoPath, size, size);
    }
}
