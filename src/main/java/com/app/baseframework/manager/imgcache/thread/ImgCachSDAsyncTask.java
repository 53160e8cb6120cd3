/*
 * Loads the bitmap from external storage at the request's sdcardLocation, letting
 * ImageStorageManager decode it for the target rect the base class chose.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;

import com.app.baseframework.manager.ImageStorageManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;

public class ImgCachSDAsyncTask extends AbsIMGLoadAsyncTask {

    public ImgCachSDAsyncTask(DesBPInfoBean bp) {
        super(bp);

    }

    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect rect) {
        return ImageStorageManager.getInstance().getImage4SDCard(bp.sdcardLocation, rect);
    }
}
