/*
 * Refreshes the stored sso login information at startup. run sends the saved token through
 * NetMethods.getSsoLoginInfo with this object as the listener. iResultSuccess intercepts a
 * rejected refresh and logs out locally; any other response goes on to LauncherBaseModel.
 * onNetSuccess writes new info into the current account only while it is still logged in, and
 * network failures are ignored.
 */
package cn.com.talvonia.sichuan.common.net.runnable;

import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;
import cn.com.talvonia.sichuan.activity.launcher.base.LauncherBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.user.bean.SsoLoginInfo;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

/**
 * 启动时刷新登录会话：用本地保存的 DZSWJ_TGC 取最新的 sso 登录信息并存入当前账号
 */
public class SsoLoginInfoRunnable extends LauncherBaseModel implements Runnable {

    private static final String TAG_SSO_LOGIN_INFO = "getSsoLoginInfo";

    private final String token;

    public SsoLoginInfoRunnable(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        NetMethods.getSsoLoginInfo(TAG_SSO_LOGIN_INFO, token, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object data) {
        UserManager userManager = UserManager.getInstance();
        // The checks guard the cast: the data must be SsoLoginInfo, the user must still be logged
        // in (they may have logged out while the request was running), and the account must be the
        // app's UserCommonBean.
        if (data instanceof SsoLoginInfo && userManager.isLoginStatus()
                && userManager.getAccountInfo() instanceof UserCommonBean) {
            UserCommonBean account = (UserCommonBean) userManager.getAccountInfo();
            account.ssoLoginInfo = (SsoLoginInfo) data;
            // The account object was changed in place and is handed back to setLogin so the
            // manager records the update.
            userManager.setLogin(account);
        }
    }

    /**
     * 服务器拒绝刷新即会话失效：仍登录时在此登出（不走接口），启动页随后打开的主页即为未登录状态。
     */
    @Override
    public void iResultSuccess(NetResponse netResponse, String tag) {
        // A null response, or one that is not an HttpObjectParser, falls through to the base class
        // unchanged.
        if (netResponse != null && netResponse.getResult() instanceof HttpObjectParser
                && !((HttpObjectParser) netResponse.getResult()).isSuccess()) {
            if (UserManager.getInstance().isLoginStatus()) {
                GStandardLogoutUtil.INSTANCE.loginOutWithOutRequest(BaseApplication.app);
            }
            // Returning here skips the base class, so onNetSuccess never runs for a rejected
            // refresh.
            return;
        }
        super.iResultSuccess(netResponse, tag);
    }

    @Override
    protected void onNetFailure(String tag, NetException netException) {
        // 连不上服务器：会话保持，下次启动再刷新
    }
}
