/*
 * Home-fragment model that keeps the controller it was created with for callbacks, but sends no
 * requests; each of its hooks here has an empty body.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps;

import cn.com.talvonia.gstandard.common.base.StandardMvpBaseModel;
import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.homefragment.define.IModelStandardHomeFragment;

import com.app.baseframework.net.bean.NetException;

import org.jetbrains.annotations.Nullable;

public class ModelStandardHomeFragmentImp extends StandardMvpBaseModel implements IModelStandardHomeFragment {
    private ICtrlStandardHomeFragment mCtrl;

    public ModelStandardHomeFragmentImp(ICtrlStandardHomeFragment ctrl) {
        mCtrl = ctrl;
    }

    /**
     * This older home model requests no red points.
     */
    @Override
    public void iGetRedPoints() {
    }

    /**
     * This model sends no request, so neither network callback passes anything on to mCtrl.
     */
    @Override
    protected void onNetSuccess(String requestTag, @Nullable Object modleBean) {

    }

    @Override
    protected void onNetFailure(String requestTag, NetException Error) {

    }
}
