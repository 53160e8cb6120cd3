/*
 * Sends the launcher's network requests through NetMethods, each with a string tag, and turns each
 * response into a controller callback. The base model calls onNetSuccess or onNetFailure with the
 * same tag, and both methods dispatch on it, so a tag that matches none of the four branches has
 * its result dropped. A response whose parsed object, inner params or list is null counts as a
 * failure with a null message. Network failures pass the exception's message text.
 */
package cn.com.talvonia.sichuan.activity.launcher.imps;

import cn.com.talvonia.sichuan.activity.launcher.base.LauncherBaseModel;
import cn.com.talvonia.sichuan.activity.launcher.define.ICtrlLauncher;
import cn.com.talvonia.sichuan.activity.launcher.define.IModelLauncher;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.parser.bean.LauncherParserBean;
import cn.com.talvonia.sichuan.common.net.parser.bean.OnlineParamsParserBean;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

/**
 * 启动页数据中心实现类
 */
public class ModelLauncherImp extends LauncherBaseModel implements IModelLauncher {

    /**
     * Controller that receives every result; it is set once in the constructor.
     */
    private ICtrlLauncher mCtrl;

    public ModelLauncherImp(ICtrlLauncher mCtrl) {
        this.mCtrl = mCtrl;
    }

    @Override
    public void iRequestOnlineParams() {
        // The onlineParams tag selects the online-parameters branch in both callbacks.
        NetMethods.requestOnlineParams("onlineParams", this);
    }

    @Override
    public void iRequestBindedCompanyList() {
        NetMethods.getBindingCompanys("getBindCompanyS", this);
    }

    @Override
    protected void onNetSuccess(String request, Object obj) {

        // Each tag string here must match the one given to NetMethods, and request is dereferenced
        // directly, so a non-null tag must be supplied.
        if (request.equals("onlineParams")) {
            // 在线参数

            OnlineParamsParserBean onlineParams = (OnlineParamsParserBean) obj;
            if (onlineParams != null && onlineParams.params != null) {

                mCtrl.iRequestOnlineParamsSuccess(onlineParams.tag, onlineParams.timestamp,
                        onlineParams.params);
            } else {
                mCtrl.iRequestOnlineParamsFailure(null);
            }
        } else if (request.equals("getLauncherPage")) {
            // 启动页

            LauncherParserBean launcherPage = (LauncherParserBean) obj;
            if (launcherPage != null && launcherPage.dataList != null) {

                mCtrl.iRequestLauncherSuccess(launcherPage.tag, launcherPage.timestamp,
                        launcherPage.dataList);
            } else {
                mCtrl.iRequestLauncherFailure(null);
            }
        } else if (request.equals("getLatestInfo")) {
            // 获取最新的用户登陆信息

            UserCommonBean accountBean = (UserCommonBean) obj;
            if (accountBean != null) {

                mCtrl.iRequestLatestInfoSuccess(accountBean);
            } else {
                mCtrl.iRequestLatestInfoFailure(null);
            }
        } else if (request.equals("getBindCompanyS")) {
            // 用户绑定的公司详情集合
            List<CompanyBean> list = (List<CompanyBean>) obj;
            // An empty list still counts as success, so the held account is saved as logged in.
            if (list != null) {

                mCtrl.iRequestBindedCompanyListSuccess(list);
            } else {
                mCtrl.iRequestBindedCompanyListFailure(null);
            }
        }
    }

    @Override
    protected void onNetFailure(String request, NetException netException) {

        if (request.equals("onlineParams")) {
            // Each failure forwards the exception's message, which the controller shows as a toast
            // or ignores, depending on the callback.
            mCtrl.iRequestOnlineParamsFailure(netException.getMsgInfo());
        } else if (request.equals("getLauncherPage")) {
            mCtrl.iRequestLauncherFailure(netException.getMsgInfo());
        } else if (request.equals("getLatestInfo")) {
            mCtrl.iRequestLatestInfoFailure(netException.getMsgInfo());
        } else if (request.equals("getBindCompanyS")) {
            mCtrl.iRequestBindedCompanyListFailure(netException.getMsgInfo());
        }
    }

}
