/*
 * Loads one bitmap off the UI thread and shows it only if its ImageView still wants it. The
 * constructor tags the view with the request's unicode. doInBackground asks the subclass's
 * getExternalBitmap for the bitmap, records the path mapping and fills the memory cache.
 * onPostExecute sets the bitmap only when the view's tag is unchanged.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl;

import java.lang.reflect.Field;

public abstract class AbsIMGLoadAsyncTask extends AsyncTask<Void, Void, Void> {

    private DesBPInfoBean mBp;

    private Bitmap mBitmap = null;

    public AbsIMGLoadAsyncTask(DesBPInfoBean bp) {
        this.mBp = bp;
        // onPostExecute compares against this tag, and a later task on the same view overwrites
        // it, so a reused view drops stale results.
        this.mBp.ivCach.get().setTag(mBp.unicode);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // An invalid rect falls back to the view-derived size from getSuitableSizeRect.
            mBitmap = getExternalBitmap(mBp, mBp.rect.isVaild() == false ? getSuitableSizeRect(mBp.ivCach.get()) : mBp.rect);
            if (mBitmap != null) {
                if (!BitmapMappingCtrl.getInstance().isExist(mBp.path)) {
                    BitmapMappingCtrl.getInstance().addValue(mBp.path, mBp.unicode);
                }
                BitmapMemoryCtrl.getInstance().addValue(mBp.unicode + mBp.rect.getSizeTag(), mBitmap);
                // Re-read so the view receives the instance the memory cache holds under this key.
                mBitmap = BitmapMemoryCtrl.getInstance().getValue(mBp.unicode + mBp.rect.getSizeTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    abstract Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect rect);

    @Override
    protected void onPostExecute(Void v) {
        // Skips when the view is gone or is now tagged for another request.
        if (mBp.ivCach.get() != null && mBp.ivCach.get().getTag() != null && ((String) mBp.ivCach.get().getTag()).equals(mBp.unicode)) {
            if (mBitmap != null) {
                mBp.ivCach.get().setImageBitmap(mBitmap);
            }
        }
    }

    /**
     * Each dimension tries, in order, the laid-out size (unless WRAP_CONTENT), the layout param,
     * ImageView's private max field and the screen size, and stops at the first positive value.
     * For example, an unmeasured view with width 200 in its params gets 200, while WRAP_CONTENT
     * (-2) falls through to the max width, then the screen width.
     */
    private SizeRect getSuitableSizeRect(@NonNull ImageView imageView) {
        SizeRect sizeRect = new SizeRect(-1, -1);
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = 0;
        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = imageView.getWidth();
        }
        if (width <= 0) width = params.width;
        if (width <= 0) width = getImageViewFieldValue(imageView, "mMaxWidth");
        if (width <= 0) width = displayMetrics.widthPixels;

        int height = 0;
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = imageView.getHeight();
        }
        if (height <= 0) height = params.height;
        if (height <= 0) height = getImageViewFieldValue(imageView, "mMaxHeight");
        if (height <= 0) height = displayMetrics.heightPixels;

        sizeRect.width = width;
        sizeRect.height = height;
        return sizeRect;
    }

    /**
     * Reads a private int field of ImageView by reflection. Any failure, a non-positive value or
     * Integer.MAX_VALUE returns 0, so the caller moves on to its next fallback.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
                RLoger.error("TAG", value + "");
            }
        } catch (Exception e) {
        }
        return value;
    }

}
