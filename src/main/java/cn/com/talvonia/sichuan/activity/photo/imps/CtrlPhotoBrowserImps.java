/*
 * Presenter for the photo browser: it reads the photo list, start index and delete flag from the
 * launch bundle and pushes them to the view, which it holds only through a weak reference. Parsing
 * happens once, when the activity passes its extras to iStartParserBundle.
 */
package cn.com.talvonia.sichuan.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.sichuan.activity.photo.define.IModelPhotoBrowser;
import cn.com.talvonia.sichuan.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CtrlPhotoBrowserImps implements ICtrlPhotoBrowser {
    private WeakReference<IViewPhotoBrowser> mView;
    private IModelPhotoBrowser mModel;

    private ArrayList<PhotoBean> photoBeanList;
    private int selected;
    private boolean isDelete;

    public CtrlPhotoBrowserImps(IViewPhotoBrowser mView) {
        this.mView = new WeakReference<IViewPhotoBrowser>(mView);
        this.mModel = new ModelPhotoBrowserImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        if (bundle != null) {
            // Missing keys read as false and zero: no delete button, and the first photo is
            // selected.
            isDelete = bundle.getBoolean("photoIsDetele");
            if (isDelete) {
                mView.get().displayDeleteButton();
            }
            // The caller must have stored a Serializable ArrayList of PhotoBean under this key.
            photoBeanList = (ArrayList<PhotoBean>) bundle.getSerializable("photoBeanList");
            selected = bundle.getInt("photoSelected");
            // The view receives the raw index; range checking happens in displayPhoto.
            mView.get().displayPhoto(photoBeanList, selected);
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }
}
