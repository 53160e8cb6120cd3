/*
 * Model for the person-detail screen, built by the controller with a reference back to it; the
 * controller's requestUpdatePortrait reaches updatePortrait here.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps;

import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.IModelPersonDetail;

public class ModelPersonDetailImps implements IModelPersonDetail {
    private ICtrlPersonDetail mPresent;

    public ModelPersonDetailImps(ICtrlPersonDetail mPresent) {
        this.mPresent = mPresent;
    }

    @Override
    public void updatePortrait() {

    }
}
