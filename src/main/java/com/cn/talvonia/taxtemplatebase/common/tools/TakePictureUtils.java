package com.cn.talvonia.taxtemplatebase.common.tools;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;

/**
 * 处理系统相册选图的结果
 */

public class TakePictureUtils {

    public static String choosePhotoResult(Intent data) {
        try {
            data.getStringArrayListExtra("value");
            Uri uri = data.getData();
            // A result without a URI means no image was picked.
            if (null == uri) {
                return null;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            //好像是android多媒体数据库的封装接口，具体的看Android文档
            //按我个人理解，这个是获得用户选择的图片的索引值
            Cursor cursor = BaseApplication.app.getContentResolver().query(uri, proj, null, null, null);
            //将光标移至开头
            if (cursor != null) {
                try {
                    // Only the first row is read; finally closes the cursor on every path.
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    return cursor.getString(cursor.getColumnIndex(proj[0]));
                } finally {
                    cursor.close();
                }
            } else {
                String path = uri.toString();
                String startPre = "file://";
                if (path.startsWith(startPre)) {
                    return path.substring(path.indexOf(startPre) + startPre.length());
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
