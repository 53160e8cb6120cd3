/*
 * Loads the bitmap from the app's assets, using the request's sdcardLocation as the asset path and
 * decoding at full size without using the requested rect.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;

import java.io.IOException;
import java.io.InputStream;

public class ImgCachAssetsAsyncTask extends AbsIMGLoadAsyncTask {

    public ImgCachAssetsAsyncTask(DesBPInfoBean bp) {
        super(bp);
    }

    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect rect) {
        return getBitmapFromAssert(bp.sdcardLocation);
    }

    /**
     * The stream is closed in finally even after the return. An IOException yields null, and
     * BitmapFactory also gives null for an undecodable asset.
     */
    private Bitmap getBitmapFromAssert(String fileName) {
        AssetManager am = BaseApplication.app.getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
