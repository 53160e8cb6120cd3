/*
 * Loads image files into Bitmaps, optionally downsampled, compresses Bitmaps to JPEG under a size
 * limit, and converts between Bitmaps, bytes and files. Existence checks and file creation go
 * through FileUtil, and JPEG is the only output format.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片的读取、压缩、转换与保存.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 读取本地图片文件;文件不存在或无法解码时返回null.
     */
    public static Bitmap getBitmap(Context context, String path) {
        if (!FileUtil.isFileExist(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按目标宽高缩小采样读取本地图片(采样率为2的幂,宽高中较大的一个).
     */
    public static Bitmap getBitmap(Context context, String path, int reqWidth, int reqHeight) {
        if (!FileUtil.isFileExist(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only outWidth and outHeight without allocating pixels; an
        // undecodable file leaves them at -1, which getSampleSize turns into 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The larger of the two ratios wins, e.g. a 4000x3000 image with 900x1000 requested gives
        // max(4, 2) = 4 and decodes to about 1000x750.
        options.inSampleSize = Math.max(getSampleSize(options.outWidth, reqWidth),
                getSampleSize(options.outHeight, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 采样率:使actual / 采样率仍不小于required的最大的2的幂;required不大于0时为1.
     * 如actual 4000、required 900时为4.
     */
    public static int getSampleSize(int actual, int required) {
        int sampleSize = 1;
        if (required <= 0) {
            return sampleSize;
        }
        // Doubling stops before the next halving would drop below required; an actual of 0 or less
        // gives 1.
        while (actual / (sampleSize * 2) >= required) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 以JPEG逐步降低质量(每次10,最低10)压缩,直到不超过maxSizeKB,返回压缩后的图片;bitmap为null时返回null.
     */
    public static Bitmap compressFactory(Bitmap bitmap, int maxSizeKB) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer KB division lets the result exceed the limit by up to 1023 bytes, e.g. 204,900
        // bytes counts as 200 KB and passes maxSizeKB 200; at quality 10 the loop stops even if
        // the output is still too large.
        while (out.size() / 1024 > maxSizeKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding the bytes back keeps the pixel dimensions but carries JPEG artifacts; the
        // returned Bitmap's memory use is not bounded by maxSizeKB.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 读取本地图片并按compressFactory(Bitmap, int)压缩.
     */
    public static Bitmap compressFactory(String path, int maxSizeKB) {
        // A missing or undecodable file makes getBitmap return null, so this returns null too.
        return compressFactory(getBitmap(null, path), maxSizeKB);
    }

    /**
     * 图片转JPEG(质量100)字节;bitmap为null时返回null.
     */
    public static byte[] convertBitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap convertBytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 以JPEG(质量100)保存到dirPath目录下的fileName,成功返回true.
     */
    public static boolean saveImageToLocal(Bitmap bitmap, String fileName, String dirPath) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // The inner getFile creates dirPath if needed, the outer one creates an empty file,
            // and FileOutputStream then overwrites it.
            out = new FileOutputStream(FileUtil.getFile(FileUtil.getFile(dirPath, fileName)));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
