/*
 * Controller contract for the guide screen: request and callback pairs for the last account's info
 * and its bound companies, plus iConfirmEnter for the enter button.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.define;

import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import java.util.List;

public interface ICtrlGuide {
    
    // 最后账号信息
    void iRequestLatestInfo();
    
    void iRequestLatestInfoSuccess(UserCommonBean userCommonBean);
    
    void iRequestLatestInfoFailure(String msg);
    
    // 请求绑定的公司列表
    void iRequestBindedCompanyListSuccess(List<CompanyBean> list);
    
    void iRequestBindedCompanyListFailure(String msg);
    
    // 确认进入
    void iConfirmEnter();
    
}
