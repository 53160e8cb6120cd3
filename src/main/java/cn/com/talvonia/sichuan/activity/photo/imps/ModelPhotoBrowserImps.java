/*
 * Model for the photo browser that holds nothing but the presenter that created it.
 */
package cn.com.talvonia.sichuan.activity.photo.imps;

import cn.com.talvonia.sichuan.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.sichuan.activity.photo.define.IModelPhotoBrowser;

public class ModelPhotoBrowserImps implements IModelPhotoBrowser {
    private ICtrlPhotoBrowser mCtrl;

    public ModelPhotoBrowserImps(ICtrlPhotoBrowser mCtrl) {
        this.mCtrl = mCtrl;
    }


}
