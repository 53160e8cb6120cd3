/*
 * Model contract that starts the guide screen's two network requests.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.define;

public interface IModelGuide {
    
    // 最后账号信息
    void iRequestLatestInfo();
    
    // 请求绑定的公司列表
    void iRequestBindedCompanyList();
    
}
