/*
 * Process-wide entry point for login, current-user and company state. One UserData instance is
 * shared by the login, user and company controllers, and nearly every method delegates to one of
 * them. Company and last-login-time calls are keyed by the logged-in account's username and return
 * null when nobody is logged in. The Class values given to the two setters are passed to the
 * controllers' read methods and stay null until set. Logout clears the current company, login and
 * user records, and then the WebView cookies.
 */
package com.cn.talvonia.taxtemplatebase.common.user;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.app.baseframework.base.BaseApplication;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.bundle.account.bean.define.ICompany;
import com.talvonia.bundle.account.define.ICompanyController;
import com.talvonia.bundle.account.define.ILoginController;
import com.talvonia.bundle.account.define.IUserController;
import com.talvonia.bundle.account.impl.CompanyControllerImpl;
import com.talvonia.bundle.account.impl.LoginControllerImpl;
import com.talvonia.bundle.account.impl.UserControllerImpl;
import com.talvonia.bundle.account.plugin.UserData;

import java.util.List;

public class UserManager<T extends CompanyBean, E extends AccountBean> {

    /**
     * 用户操作实例(核心)
     */
    private UserData mUserData = new UserData<T, E>();

    /**
     * 用户登陆登出接口实例
     */
    private ILoginController iLoginCtrl = new LoginControllerImpl(mUserData);

    /**
     * 用户操作接口实例
     */
    private IUserController iUserCtrl = new UserControllerImpl(mUserData);

    /**
     * 公司操作接口实例
     */
    private ICompanyController iCompanyCtrl = new CompanyControllerImpl<T>(mUserData);

    /**
     * 获取单一实例（静态内部类持有）
     */
    public static UserManager getInstance() {
        return UserManagerInstance.instance;
    }

    /**
     * The holder is initialized on the first getInstance call, and class initialization makes that
     * creation happen once even across threads.
     */
    private static class UserManagerInstance {
        public static final UserManager instance = new UserManager();
    }

    /**
     * Private, so getInstance is the only way to obtain a UserManager.
     */
    private UserManager() {
    }

    private Class defaultAccoutBean;

    public void setDefaultAccoutBean(Class defaultAccoutBean) {
        this.defaultAccoutBean = defaultAccoutBean;
    }

    private Class defaultCompanyBean;

    public void setDefaultCompamyBean(Class defaultCompanyBean) {
        this.defaultCompanyBean = defaultCompanyBean;
    }

    /**
     * The same bean becomes both the login record and the current user.
     */
    public void setLogin(E baseAccountBean) {
        iLoginCtrl.setLogin(baseAccountBean);
        iUserCtrl.setCurrentUser(baseAccountBean);
    }

    public void setLogout() {
        // Runs first, so the username is read before the login and user records are cleared.
        iCompanyCtrl.setCurrentCompany(null, getAccountInfo().getUsername());
        iLoginCtrl.setLogout();
        iUserCtrl.clearCurrentUser();
        clearCookie();
    }

    //用户类型
    public String getUserType() {
        return iLoginCtrl.getLoginType();
    }

    //登陆状态
    public boolean isLoginStatus() {
        return iLoginCtrl.isLoginStatus(defaultAccoutBean);
    }

    //获取token
    public String getToken() {
        return iLoginCtrl.getToken(defaultAccoutBean);
    }

    //获取用户账户信息
    public AccountBean getAccountInfo() {
        return (AccountBean) iLoginCtrl.getAccountInfo(defaultAccoutBean);
    }

    /**
     * 获取最近登录的用户名
     */
    public String getLatestUserLoginName() {
        return iLoginCtrl.getLatestUserLoginName();
    }

    /**
     * 是否首次登录
     */
    public boolean isFirstLogin(String loginName) {
        return iUserCtrl.isFirstLogin(loginName);
    }

    /**
     * 是否首次启动
     */
    public boolean isFirstLaunch(Context context) {
        return iUserCtrl.isFirstLaunch(context);
    }


    public E getCurrentUser() {
        return (E) iUserCtrl.getCurrentUser(defaultAccoutBean);
    }

    public void setCurrentUser(E accountBean) {
        iUserCtrl.setCurrentUser(accountBean);
    }

    /**
     * 设置当前公司，未登录时返回null
     *
     * @return 返回当前公司缓存中的内容
     */

    public CompanyBean setCurrentCompany(T currentCompany) {
        // When logged out this returns null without touching the company cache.
        return isLoginStatus() ? iCompanyCtrl.setCurrentCompany(currentCompany, getAccountInfo().getUsername()) : null;
    }

    /**
     * 获取当前公司
     *
     * @return 返回当前公司
     */
    public ICompany getCurrentCompany() {
        return isLoginStatus() ? iCompanyCtrl.getCurrentCompany(getAccountInfo().getUsername(), defaultCompanyBean) : null;
    }

    /**
     * 判断是否已经设置了默认公司
     *
     * @return true为已设置，false为未设置
     */
    public boolean isSelectedCompany() {
        // The && short-circuits, so getAccountInfo is not called when logged out.
        return isLoginStatus() && iCompanyCtrl.getCurrentCompany(getAccountInfo().getUsername(), defaultCompanyBean) != null;
    }

    /**
     * 缓存当前用户的公司列表
     *
     * @param companys 公司列表
     */
    public List<CompanyBean> setCompanyList(List<T> companys) {
        // A null list returns null before the login check is made.
        return companys == null ? null : isLoginStatus() ? iCompanyCtrl.setCompanyList(companys, getAccountInfo().getUsername()) : null;
    }

    /**
     * 获取本地缓存的公司列表
     *
     * @return 公司列表
     */
    public List<CompanyBean> getCompanyList() {
        return isLoginStatus() ? iCompanyCtrl.getCompanyList(getAccountInfo().getUsername(), defaultCompanyBean) : null;
    }

    /**
     * 获取当前用户上次登录的时间
     */
    public String getLastLoginTime() {
        return isLoginStatus() ? iLoginCtrl.getLastUserLoginTime(getAccountInfo().getUsername()) : null;
    }


    /**
     * cookie清除操作
     */
    private void clearCookie() {
        // On API 21 and later, cookie removal is asynchronous and its result callback is ignored;
        // flush persists the cleared store.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            CookieManager.getInstance().flush();
        } else {
            // Before API 21, CookieSyncManager must be created before its getInstance is called,
            // and sync pushes the removal to storage.
            CookieSyncManager.createInstance(BaseApplication.app);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }
}
