/*
 * Model contract whose methods start the launcher's network requests.
 */
package cn.com.talvonia.sichuan.activity.launcher.define;

public interface IModelLauncher {

    void iRequestOnlineParams();

    // 请求绑定的公司列表
    void iRequestBindedCompanyList();
}
