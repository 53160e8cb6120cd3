package cn.com.talvonia.sichuan.common.utils;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;

public class TakePictureUtils {
    /**
     * 选择图片结果处理
     *
     * @param data
     * @return
     */
    public static String choosePhotoResult(Intent data) {
        try {
            if (data != null) {
                data.getStringArrayListExtra("value");
                Uri mCameraResultUri = data.getData();
                if (mCameraResultUri == null) {
                    return null;
                } else {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Reads the DATA column of the first row. An empty cursor makes getString
                    // throw, which also ends in null.
                    Cursor cursor = BaseApplication.app.getContentResolver().query(mCameraResultUri, proj, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        String imagePath = cursor.getString(columnIndex);
                        cursor.close();
                        return imagePath;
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
}
