/*
 * Reads the launch bundle for the photo browser and pushes its contents to the view. The view is
 * held weakly and fetched on each call. The delete button is requested before the photos are
 * shown, and nothing happens when the bundle is null.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IModelPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CtrlPhotoBrowserImps implements ICtrlPhotoBrowser {
    private WeakReference<IViewPhotoBrowser> mView;
    private IModelPhotoBrowser mModel;
    private ArrayList<PhotoBean> photoBeanList;
    private boolean isDelete;
    private int selected;

    public CtrlPhotoBrowserImps(IViewPhotoBrowser view) {
        mView = new WeakReference<>(view);
        mModel = new ModelPhotoBrowserImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle data) {
        if (data != null) {
            isDelete = data.getBoolean("photoIsDetele");
            if (isDelete) {
                mView.get().displayDeleteButton();
            }
            // The list is cast without a check, so the caller must put an ArrayList of PhotoBean
            // under this key.
            photoBeanList = (ArrayList<PhotoBean>) data.getSerializable("photoBeanList");
            selected = data.getInt("photoSelected");
            mView.get().displayPhoto(photoBeanList, selected);
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }
}
