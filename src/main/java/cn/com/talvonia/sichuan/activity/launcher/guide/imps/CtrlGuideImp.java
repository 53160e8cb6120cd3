/*
 * Coordinates the guide screen's background login refresh with the user's tap on the enter button.
 * The chain fetches the latest account info, then the bound company list, and either failure logs
 * the user out. Two flags link the paths: isRequestFinish marks that the chain has ended, and
 * isClickedEnter marks that the user has tapped. Whichever of the two happens second opens the
 * main page.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.imps;

import cn.com.talvonia.sichuan.activity.launcher.guide.define.ICtrlGuide;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.IModelGuide;
import cn.com.talvonia.sichuan.activity.launcher.guide.define.IViewGuide;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.List;

public class CtrlGuideImp implements ICtrlGuide {
    
    private IViewGuide mView;
    private IModelGuide mModel;
    private CompanyBean bindedSelectedCompany = null;
    private UserCommonBean accountBean;
    private boolean isRequestFinish = false;
    private boolean isClickedEnter = false;
    
    public CtrlGuideImp(IViewGuide mView) {
        this.mView = mView;
        mModel = new ModelGuideImp(this);
    }
    
    @Override
    public void iRequestLatestInfo() {
        mModel.iRequestLatestInfo();
    }
    
    @Override
    public void iRequestLatestInfoSuccess(UserCommonBean userCommonBean) {
        // Held until the company list arrives, because login is saved only together with that
        // list.
        accountBean = userCommonBean;
        // 账号信息获取后继续请求绑定的公司列表
        mModel.iRequestBindedCompanyList();
    }
    
    @Override
    public void iRequestLatestInfoFailure(String msg) {
        // Clearing the login state means the main page opens logged out after this failure.
        UserManager.getInstance().setLogout();
        mView.iShowToast(msg);
        isRequestFinish = true;
        if (isClickedEnter) {
            mView.openMainPage();
        }
    }
    
    @Override
    public void iRequestBindedCompanyListSuccess(List<CompanyBean> list) {
        // Stores the account fetched earlier before storing that account's companies.
        saveLoginSuccessData();
        UserManager.getInstance().setCompanyList(list);
        bindedSelectedCompany = (CompanyBean) UserManager.getInstance().setCurrentCompany(null);
        isRequestFinish = true;
        if (isClickedEnter) {
            mView.openMainPage();
        }
    }
    
    @Override
    public void iRequestBindedCompanyListFailure(String msg) {
        UserManager.getInstance().setLogout();
        mView.iShowToast(msg);
        isRequestFinish = true;
        if (isClickedEnter) {
            mView.openMainPage();
        }
    }
    
    private void saveLoginSuccessData() {
        UserManager.getInstance().setLogin(accountBean);
    }

    @Override
    public void iConfirmEnter() {
        isClickedEnter = true;
        // Waits only when a logged-in session with a token still has requests running. Otherwise
        // it enters at once, including when no request was started because the user was not logged
        // in. If the tap comes first, the loading indicator stays until a success or failure
        // callback sees isClickedEnter and opens the main page.
        if (UserManager.getInstance().isLoginStatus() && !StringUtil
                .isEmpty(UserManager.getInstance().getToken()) && !isRequestFinish) {
            mView.iShowToast("数据正在加载，请稍候...");
            mView.iShowLoading(true);
        } else {
            mView.openMainPage();
        }
    }
}
