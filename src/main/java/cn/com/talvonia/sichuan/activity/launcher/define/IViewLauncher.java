/*
 * View contract for the launcher screen. Its success callback receives the launch page data and
 * the guide page data as two separate beans.
 */
package cn.com.talvonia.sichuan.activity.launcher.define;

import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewLauncher extends IViewBase {

    void iRequestOnlineParamsSuccess();

    // 启动页(广告页)请求失败
    void iRequestLauncherFailure();

    // 启动页(广告页)请求成功
    void iRequestLauncherSuccess(LauncherDataBean launcherDataBean, LauncherDataBean guideDataBean);

    // 打开主页
    void openMainPage();
}
