/*
 * Controller that relays the home fragment's red-point request to its model, and the model's
 * result back to the view. The constructor sets the view first and then creates the model with
 * this controller as its callback, so the view is in place before any result can arrive.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps;

import java.util.List;

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.homefragment.define.IModelStandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.homefragment.define.IViewStandardHomeFragment;

public class CtrlStandardHomeFragmentImp implements ICtrlStandardHomeFragment {
    private IViewStandardHomeFragment mView;
    private IModelStandardHomeFragment mModel;
    private int bannerId;

    public CtrlStandardHomeFragmentImp(IViewStandardHomeFragment view) {
        mView = view;
        mModel = new ModelStandardHomeFragmentImp(this);
    }

    @Override
    public void iGetRedPoints() {
        mModel.iGetRedPoints();
    }

    @Override
    public void iGetRedPointsSuccess(List<RedPointBean> redPoints) {
        mView.iGetRedPointsSuccess(redPoints);
    }

    /**
     * Failures are dropped here, so the view is not told about them.
     */
    @Override
    public void iGetRedPointsFailure(String message) {
    }

}
