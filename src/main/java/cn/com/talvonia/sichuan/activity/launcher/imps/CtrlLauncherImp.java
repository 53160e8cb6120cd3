/*
 * Coordinates the launcher screen between the view and a model it creates. Requests go to the
 * model, and the model's network callbacks come back here, where they become view calls or saved
 * state. Online parameters overwrite two static server addresses in NetMethods before the view is
 * told to continue. One Timer schedules the jump to the main page; its task calls the view's
 * openMainPage and then cancels the timer. Account data from the latest-info callback is held
 * until the bound-company list succeeds, and only then is the user marked logged in; either
 * failure logs the user out and schedules the main page.
 */
package cn.com.talvonia.sichuan.activity.launcher.imps;

import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherBean;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;
import cn.com.talvonia.sichuan.activity.launcher.bean.OnlineParamsBean;
import cn.com.talvonia.sichuan.activity.launcher.define.ICtrlLauncher;
import cn.com.talvonia.sichuan.activity.launcher.define.IViewLauncher;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页控制层实现类
 */
public class CtrlLauncherImp implements ICtrlLauncher {

    private IViewLauncher mView;
    private ModelLauncherImp mModel;
    private Timer timer;

    /**
     * Delay in milliseconds passed to iTimer after a version check or a login-data failure;
     * Timer.schedule reads it as milliseconds, so 1000 is one second.
     */
    private int SHORT_TIME = 1000;

    private UserCommonBean accountBean;

    public CtrlLauncherImp(IViewLauncher mView) {
        this.mView = mView;
        mModel = new ModelLauncherImp(this);
        timer = new Timer();
    }

    @Override
    public void iRequestOnlineParams() {
        mModel.iRequestOnlineParams();
    }

    @Override
    public void iRequestOnlineParamsFailure(String obj) {
        mView.iShowToast(obj);
    }

    @Override
    public void iRequestOnlineParamsSuccess(String tag, String timestamp, OnlineParamsBean bean) {

        // Both static addresses are replaced with the server-supplied values before the view is
        // notified, so requests issued after this point see the new values.
        NetMethods.PUBLIC_NET_ADDRESS_8070 = bean.getParam1();
        NetMethods.PUBLIC_NET_ADDRESS_8080 = bean.getParam2();

        mView.iRequestOnlineParamsSuccess();
    }

    @Override
    public void iRequestLauncherPage() {
        iTimer(2000);
    }

    @Override
    public void iRequestLauncherSuccess(String tag, String timestamp,
                                          List<LauncherBean> dataList) {
        LauncherDataBean launcherPageBean = null;
        LauncherDataBean guideBean = null;

        // Page type 0 is the launcher ad and type 1 is the guide. Other types are ignored, a
        // repeated type keeps the later entry, and a missing type leaves its bean null for the
        // view to check.
        for (LauncherBean bean : dataList) {
            if (bean.getPageType() == 0) {
                launcherPageBean = bean.getPageData();
            } else if (bean.getPageType() == 1) {
                guideBean = bean.getPageData();
            }
        }

        mView.iRequestLauncherSuccess(launcherPageBean, guideBean);
    }

    @Override
    public void iRequestLauncherFailure(String obj) {
        mView.iRequestLauncherFailure();
    }

    @Override
    public void iCheckVersion(boolean isFirstLaunch) {
        nextStep();
    }

    private void nextStep() {

        // 启动页白条时间
        iTimer(SHORT_TIME);
    }

    @Override
    public void iTimer(int second) {
        // The delay is in milliseconds, so iTimer(2000) opens the main page two seconds later. The
        // task runs on the Timer's own thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mView.openMainPage();
                timer.cancel();
            }
        }, second);
    }

    @Override
    public void iRequestLatestInfoSuccess(UserCommonBean accountBean) {
        this.accountBean = accountBean;
        mModel.iRequestBindedCompanyList();
    }

    @Override
    public void iRequestLatestInfoFailure(String obj) {
        // 本地用户登录信息无效，取消本地登陆状态
        UserManager.getInstance().setLogout();

        mView.iShowToast(obj);

        iTimer(SHORT_TIME);
    }

    @Override
    public void iRequestBindedCompanyListSuccess(List<CompanyBean> dataList) {
        saveLoginSuccessData();
    }

    @Override
    public void iRequestBindedCompanyListFailure(String obj) {
        // 本地用户登录信息无效，取消本地登陆状态
        UserManager.getInstance().setLogout();
        mView.iShowToast(obj);
        iTimer(SHORT_TIME);
    }

    private void saveLoginSuccessData() {
        UserManager.getInstance().setLogin(accountBean);
    }

}
