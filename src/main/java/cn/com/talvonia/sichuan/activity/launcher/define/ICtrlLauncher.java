/*
 * Controller contract for the launcher screen. Request methods start the work, and paired success
 * and failure callbacks receive results for online parameters, the launch advertisement, the bound
 * company list and the last logged-in user's info. iTimer drives the launch page countdown and
 * iCheckVersion runs the version check, which can be started by a foreground action.
 */
package cn.com.talvonia.sichuan.activity.launcher.define;

import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherBean;
import cn.com.talvonia.sichuan.activity.launcher.bean.OnlineParamsBean;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import java.util.List;

public interface ICtrlLauncher {

    // 请求在线参数
    void iRequestOnlineParams();

    void iRequestOnlineParamsFailure(String msg);

    void iRequestOnlineParamsSuccess(String launcherDisplayTime, String versionNumber, OnlineParamsBean onlineParamsBean);

    // 请求app启动页广告
    void iRequestLauncherPage();

    void iRequestLauncherFailure(String msg);

    void iRequestLauncherSuccess(String advertisingStatus, String version, List<LauncherBean> launcherBeanList);

    // 启动页倒计时
    void iTimer(int time);

    // 版本检查
    void iCheckVersion(boolean isForegroundAction);

    // 请求绑定的公司列表
    void iRequestBindedCompanyListSuccess(List<CompanyBean> list);
    void iRequestBindedCompanyListFailure(String msg);
    
    // 请求最后登录用户的信息
    void iRequestLatestInfoSuccess(UserCommonBean userCommonBean);
    void iRequestLatestInfoFailure(String msg);
}
