/*
 * Sends the guide's two network requests through NetMethods with fixed tags, and routes each
 * parsed result or error back to the guide controller by matching that tag. A null parsed result
 * counts as a failure with a null message. Any other tag is ignored.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.imps;

import cn.com.talvonia.sichuan.activity.launcher.base.LauncherBaseModel;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.ICtrlGuide;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.IModelGuide;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

public class ModelGuideImp extends LauncherBaseModel implements IModelGuide {
    
    private ICtrlGuide mCtrl;
    
    public ModelGuideImp(ICtrlGuide mCtrl) {
        this.mCtrl = mCtrl;
    }
    
    @Override
    public void iRequestLatestInfo() {
        NetMethods.requestLatestInfo("getLatestInfo", this);
    }
    
    @Override
    public void iRequestBindedCompanyList() {
        NetMethods.getBindingCompanys("getBindCompanyS", this);
    }
    
    @Override
    protected void onNetSuccess(String tag, Object data) {
        // Tags must match the strings passed to NetMethods above. A result whose tag matches
        // neither branch is dropped without any callback.
        if (tag.equals("getLatestInfo")) {
            // The cast expects the getLatestInfo parser to yield a UserCommonBean. Any other type
            // throws ClassCastException, which LauncherBaseModel turns into a failure callback for
            // this tag.
            UserCommonBean userCommonBean = (UserCommonBean) data;
            if (userCommonBean != null) {
                mCtrl.iRequestLatestInfoSuccess(userCommonBean);
            } else {
                // A null message reaches the controller, which passes it on to iShowToast.
                mCtrl.iRequestLatestInfoFailure(null);
            }
        } else if (tag.equals("getBindCompanyS")) {
            // Unchecked cast: element types are not checked here, so a wrongly typed list fails
            // only later, where its items are used.
            List<CompanyBean> list = (List<CompanyBean>) data;
            if (list != null) {
                mCtrl.iRequestBindedCompanyListSuccess(list);
            } else {
                mCtrl.iRequestBindedCompanyListFailure(null);
            }
        }
    }
    
    @Override
    protected void onNetFailure(String tag, NetException netException) {
        if (tag.equals("getLatestInfo")) {
            // The controller receives only the exception's message text.
            mCtrl.iRequestLatestInfoFailure(netException.getMsgInfo());
        } else if (tag.equals("getBindCompanyS")) {
            mCtrl.iRequestBindedCompanyListFailure(netException.getMsgInfo());
        }
    }
}
