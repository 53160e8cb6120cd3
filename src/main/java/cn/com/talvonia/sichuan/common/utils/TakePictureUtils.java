/*
 * Handles picked and loaded images: resolves a picked-image Intent to a file path, decodes an
 * image Uri scaled down by powers of two, and compresses a Bitmap to JPEG under a size target by
 * lowering quality. The first two return null on failure.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class TakePictureUtils {
    /**
     * 选择图片结果处理
     *
     * @param data
     * @return
     */
    public static String choosePhotoResult(Intent data) {
        // Any exception during lookup ends in a null result.
        try {
            if (data != null) {
                data.getStringArrayListExtra("value");
                Uri mCameraResultUri = data.getData();
                if (mCameraResultUri == null) {
                    return null;
                } else {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Asks the MediaStore DATA column for the file path behind the Uri.
                    Cursor cursor = BaseApplication.app.getContentResolver().query(mCameraResultUri, proj, null, null, null);
                    if (cursor != null) {
                        try {
                            // Reads only the first row; the cursor is closed in finally even when
                            // reading throws.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            return cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    } else {
                        // 无法查询时直接解析 file:// 路径
                        String imgPath = mCameraResultUri.toString();
                        if (imgPath.startsWith("file://")) {
                            return imgPath.substring((imgPath.indexOf("file://") + 7));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 读取图片，按 2 的幂缩小到不超过 maxWidth x maxHeight；读取失败时返回 null
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, with no pixel memory, and the stream is
            // then reopened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Integer division: a 4000x3000 image with limits 1024x1024 tries 1 (4000), then 2
            // (2000), then 4 (1000x750), so sampleSize is 4.
            while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The decoder shrinks each side by about sampleSize, so the result fits within the
            // limits.
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // An unreadable Uri or a decode error gives null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩为 JPEG，逐步降低质量直到不超过 maxKb（质量最低 10）
     */
    public static InputStream compressToInputStream(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // With maxKb 200 the limit is 204800 bytes; quality goes 100, 90 and down to 10 and stops
        // there, so the result can still exceed maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            // reset drops the previous attempt, so out.size() measures only the current quality.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}
