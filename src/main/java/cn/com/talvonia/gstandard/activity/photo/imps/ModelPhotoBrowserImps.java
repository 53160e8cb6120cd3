/*
 * Model for the photo browser; it only keeps the controller passed to its constructor and does no
 * work.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IModelPhotoBrowser;

public class ModelPhotoBrowserImps implements IModelPhotoBrowser {
    private ICtrlPhotoBrowser mCtrl;

    public ModelPhotoBrowserImps(ICtrlPhotoBrowser ctrl) {
        mCtrl = ctrl;
    }
}
