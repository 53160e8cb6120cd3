/*
 * Presenter for the person-detail screen. It holds the view weakly and creates its model with a
 * reference back to itself. On iStartParserBundle it reads the current user from UserManager and
 * hands it to the view's initPersonDetail. Portrait requests are passed on to the model.
 * createUidPath builds a fresh image path under external storage and also keeps it in mLastPath.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.IModelPersonDetail;
import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.IViewPersonDetail;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.RandomUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.lang.ref.WeakReference;

public class CtrlPersonDetailImps extends SYBaseController implements ICtrlPersonDetail {
    /**
     * Weak, so the presenter does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<IViewPersonDetail> mView;
    private IModelPersonDetail mModel;

    private String mLastPath;

    public CtrlPersonDetailImps(IViewPersonDetail iViewPersonDetail) {
        mView = new WeakReference<>(iViewPersonDetail);

        mModel = new ModelPersonDetailImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        // Requires the view to still be alive, because get() is dereferenced directly; the current
        // user, which may be null, goes to initPersonDetail.
        mView.get().initPersonDetail((UserCommonBean) UserManager.getInstance().getCurrentUser());
    }

    @Override
    public String createUidPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Talvonia/imagecache/";
        path += RandomUtil.getUnicode();
        mLastPath = path + ".jpg";
        return mLastPath;
    }

    @Override
    public void requestUpdatePortrait() {
        mModel.updatePortrait();
    }


    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
    }


}
