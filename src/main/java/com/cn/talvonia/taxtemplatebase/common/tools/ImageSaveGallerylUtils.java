/*
 * Saves images into the device gallery. The URL overload has Glide load a Bitmap and hands it to
 * the Bitmap overload, which saves it and reports through ISaveResult. Saving writes a JPEG into
 * the app's external pictures directory, copies it into MediaStore and broadcasts a media scan for
 * the file.
 */
package com.cn.talvonia.taxtemplatebase.common.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveGallerylUtils {
    private SimpleTarget target = new SimpleTarget<Bitmap>(250, 250) {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

        }
    };

    /**
     * Loading is asynchronous and only onResourceReady is overridden, so iSaveResult is called
     * only after a bitmap arrives.
     */
    public static void saveImage(final Context context, String url, final ISaveResult iSaveResult) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveImage(context, resource, iSaveResult);
                    }
                });
    }

    /**
     * iSaveResult must be non-null; exactly one of its two methods runs per call.
     */
    public static void saveImage(Context context, Bitmap resource, ISaveResult iSaveResult) {
        if (saveImageToGallery(context, resource)) {
            iSaveResult.saveSuccess();
        } else {
            iSaveResult.saveFail();
        }
    }

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds; a clock reading of 1234 gives 1234.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                // JPEG at quality 60 of 100; finally closes the stream even if compress or flush
                // throws.
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // The returned boolean reflects only the compress result, not this insert or the scan
            // broadcast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            // Failing to open, write or close the file returns false.
            e.printStackTrace();
            return false;
        }
    }

    public interface ISaveResult {
        public void saveSuccess();

        public void saveFail();
    }
}
