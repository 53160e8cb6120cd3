package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;

import java.io.File;

/**
 * Takes a picture with the camera into the app's files: request code 15 answers its path, 16 its content
 * (Base64).
 */
public class Camera {
    public static final int REQUEST_CODE_PATH = 15;
    public static final int REQUEST_CODE_BASE64 = 16;
    private static String cameraPicpath;

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(captureIntent(activity), REQUEST_CODE_PATH);
    }

    public static void openCameraWithBase64(Activity activity) {
        activity.startActivityForResult(captureIntent(activity), REQUEST_CODE_BASE64);
    }

    private static Intent captureIntent(Activity activity) {
        File file = new File(activity.getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPicpath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // the app's FileProvider ("<package>.fileProvider"), as the other camera screens of the app use
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static String getCameraPicpath() {
        return cameraPicpath;
    }

    /**
     * The last picture taken, scaled to fit size x size.
     */
    public static Bitmap getCameraPicBitmap(int size) {
        return cameraPicpath == null ? null : BitmapUtil.getBitmap(BaseApplication.app, cameraPicpath, size, size);
    }
}
