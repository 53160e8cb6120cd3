/*
 * Persists login, user, company, version and timestamp data as JSON or plain strings, each
 * encrypted through EncryptPreference. Writers turn a null argument into an empty string rather
 * than deleting the entry. Readers parse the decrypted string into the class the caller passes in,
 * and return null when nothing decrypts or parsing throws. Company, company list, login time and
 * first-use entries append a namespace to a fixed prefix, so each namespace keeps its own copy.
 * The other entries are single global keys.
 */
package com.talvonia.bundle.account.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.bundle.account.bean.define.ICompany;
import com.talvonia.bundle.account.bean.define.ILogin;
import com.talvonia.bundle.account.bean.define.IUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *      本地数据存储管理
 */
@SuppressWarnings("all")
public class UserData<T extends CompanyBean, E extends AccountBean> {

    /**
     * key
     **/
    private static final String TOKEN_INFO_KEEPER = "TOKEN_INFO_KEEPER";
    /**
     * Prefix keys get the namespace appended; for example, namespace "a" gives
     * SELECT_COMPANY_INFO_KEEPER_a.
     */
    private static final String SELECT_COMPANY_INFO_KEEPER = "SELECT_COMPANY_INFO_KEEPER_";
    private static final String BIND_COMPANY_INFOS_KEEPER = "BIND_COMPANY_INFOS_KEEPER_";
    private static final String ACCOUNT_INFO_KEEPER = "ACCTOUNT_INFO_KEEPER";
    private static final String USER_INFO_KEEPER = "USER_INFO_KEEPER_";
    private static final String VERSION_NAME = "VERSION_NAME";
    private static final String ACCOUNT_INFO_LAST_USER_MOBILE = "ACCOUNT_INFO_LAST_USER_MOBILE";
    private static final String LOGIN_TIME_KEEPER = "LOGIN_TIME_KEPPER_";
    private static final String EXTRA_INFO = "EXTRA_INFO";
    private static final String FIRST_USE_USER = "FIRST_USE_USER_";
    private static final String LATEST_PERSON_LOGIN_NAME = "LATEST_PERSON_LOGIN_NAME";
    private static final String LATEST_COMPANY_LOGIN_NAME = "LATEST_COMPANY_LOGIN_NAME";
    private static final String USER_LOGIN_TYPE = "USER_LOGIN_TYPE";

    /**
     *      缓存登录信息
     * @param account
     */
    public void saveAccount(ILogin account) {
        if (account != null) {
            // The account is serialized to JSON, then encrypted. Logout passes null and stores an
            // empty string in its place.
            EncryptPreference.putEncryptString(ACCOUNT_INFO_KEEPER, JsonUtil.getJsonStringByGson(account));
        } else {
            EncryptPreference.putEncryptString(ACCOUNT_INFO_KEEPER, "");
        }
    }

    /**
     * 设置用户登录类型
     */

    public void setUserLoginType(String type) {
        if (type != null) {
            EncryptPreference.putEncryptString(USER_LOGIN_TYPE, type);
        } else {
            EncryptPreference.putEncryptString(USER_LOGIN_TYPE, "");
        }
    }

    public String getUserLoginType() {
        // Returns null when nothing has been stored yet or decryption fails.
        return EncryptPreference.getEncryptString(USER_LOGIN_TYPE);
    }


    /**
     *      获取已经保存的登录信息
     * @param clazz 数据解析的类
     * @return
     */
    public ILogin getAccount(Class clazz) {
        // Reads, decrypts and parses on every call. Nothing is cached in UserData, so each
        // getAccount costs a decryption.
        String jsonstr = EncryptPreference.getEncryptString(ACCOUNT_INFO_KEEPER);
        if (jsonstr != null) {
            try {
                // clazz picks the concrete account type to build. If it does not implement ILogin,
                // the cast throws, and the exception is caught, printed and turned into null.
                return (ILogin) JsonUtil.getClazzByGson(jsonstr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     *  获取上一次成功登陆的手机号码
     * @return 手机号码 String lastUserMobile
     */

    public String getLastUserMobile(){
        return EncryptPreference.getEncryptString(ACCOUNT_INFO_LAST_USER_MOBILE);
    }

    /**
     * 设置用户信息
     *
     * @param account
     */
    public void setUser(IUser account) {
        if (account != null) {
            EncryptPreference.putEncryptString(USER_INFO_KEEPER, JsonUtil.getJsonStringByGson(account));
        } else {
            EncryptPreference.putEncryptString(USER_INFO_KEEPER, "");
        }
    }

    /**
     * 获取用户信息
     *
     * @param clazz
     * @return
     */
    public IUser getUser(Class clazz) {
        // Same read path as getAccount: decrypt, parse as clazz, and return null on failure.
        String jsonstr = EncryptPreference.getEncryptString(USER_INFO_KEEPER);
        if (jsonstr != null) {
            try {
                return (IUser) JsonUtil.getClazzByGson(jsonstr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取公司列表
     *
     * @param namespace
     * @param clazz
     * @return
     */
    public List<CompanyBean> getCompanyList(String namespace, Class clazz) {
        List<CompanyBean> companyList;
        String jsonstr = EncryptPreference.getEncryptString(BIND_COMPANY_INFOS_KEEPER + namespace);
        if (jsonstr != null) {
            try {
                // clazz is the type the whole stored JSON is parsed into, so it must describe a
                // list. The result is cast to List without checking element types.
                companyList = (List) JsonUtil.getClazzByGson(jsonstr, clazz);
                return companyList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置公司列表
     *
     * @param companyInfos
     * @param namespace
     * @return
     */
    public List<T> setCompanyList(List<T> companyInfos, String namespace) {
        // A null list stores an empty string and is returned as null. Otherwise the same list is
        // returned, so callers can chain the write.
        String jsonString = "";
        if (companyInfos != null) {
            jsonString = JsonUtil.getJsonStringByGson(companyInfos);
        }
        EncryptPreference.putEncryptString(BIND_COMPANY_INFOS_KEEPER + namespace, jsonString);
        return companyInfos;
    }

    /**
     * 获取选择的公司信息
     *
     * @param namespace
     * @param clazz
     * @return
     */
    public ICompany getSelectedCompany(String namespace, Class clazz) {
        String jsonstr = EncryptPreference.getEncryptString(SELECT_COMPANY_INFO_KEEPER + namespace);
        if (jsonstr != null) {
            try {
                return (ICompany) JsonUtil.getClazzByGson(jsonstr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置当前选择公司信息
     *
     * @param company
     * @param namespace
     * @return
     */
    public ICompany setSelectedCompany(ICompany company, String namespace) {
        String jsonString;
        if (company != null) {
            // The stored JSON reflects the company at this moment. Later changes to the object are
            // not saved until this method is called again.
            jsonString = JsonUtil.getJsonStringByGson(company);
            EncryptPreference.putEncryptString(SELECT_COMPANY_INFO_KEEPER + namespace, jsonString);
        } else {
            // Null clears the selection by storing an empty string and returns null instead of the
            // argument.
            jsonString = "";
            EncryptPreference.putEncryptString(SELECT_COMPANY_INFO_KEEPER + namespace, jsonString);
            return null;
        }
        return company;
    }


    /**
     * 设置用户登录时间
     *
     * @param namespace
     */
    public void setLoginTime(String namespace) {
        try {
            // Date and time of day in the device's default time zone, for example a
            // four-digit year, two-digit month and day, then 14:05:09.
            String format = "yyyy-MM-dd HH:mm:ss";
            // Records the time of this call. Any formatting or storage exception is printed and
            // nothing is saved.
            EncryptPreference.putEncryptString(LOGIN_TIME_KEEPER + namespace, new SimpleDateFormat(format).format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *      获取用户登录时间
     * @param namespace
     * @return
     */
    public String getLoginTime(String namespace) {
        return EncryptPreference.getEncryptString(LOGIN_TIME_KEEPER + namespace);
    }

    /**
     *      是否第一次登录
     * @param namespace
     * @return
     */
    public boolean isFirstLogin(String namespace) {
        String value = EncryptPreference.getEncryptString(FIRST_USE_USER + namespace);
        // Blank means no marker exists yet. The marker is written before returning true, so a
        // second call for the same namespace returns false.
        if (StringUtil.isBlank(value)) {
            EncryptPreference.putEncryptString(FIRST_USE_USER + namespace, "Been Enter");
            return true;
        } else {
            return false;
        }
    }

    /**
     *      通过versionName判断是否新版本
     * @param context
     * @return
     */
    public boolean isNewVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            // Example: stored "2.1" and installed "2.2" give true and store "2.2"; the next call
            // then matches and returns false. The current name is written in both branches.
            if (StringUtil.equals(versionName, getVersionName())) {
                setVersionName(versionName);
                return false;
            } else {
                setVersionName(versionName);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed package lookup returns false, so an error is treated like an unchanged version.
        return false;
    }

    /**
     * Holds the versionName seen by the last isNewVersion call.
     */
    private String getVersionName() {
        return EncryptPreference.getEncryptString(VERSION_NAME);
    }

    private void setVersionName(String versionName) {
        EncryptPreference.putEncryptString(VERSION_NAME, versionName);
    }

    /**
     *      设置用户最近一次成功登录的自然人用户
     * @param personId
     */
    public void setPersonLoginName(String personId) {
        // Written by LoginControllerImpl.setLogin with the account's username, whatever its login
        // type.
        EncryptPreference.putEncryptString(LATEST_PERSON_LOGIN_NAME, personId);
    }

    /**
     *      获取最近一次成功登录的用户名
     * @return
     */
    public String getPersonLoginName() {
        return EncryptPreference.getEncryptString(LATEST_PERSON_LOGIN_NAME);
    }

    /**
     *      设置用户最近一次成功登录的企业用户名
     * @param nsrsbh
     */
    public void setCompanyLoginName(String nsrsbh) {
        // Uses a separate key from the person name, so the two latest names are kept
        // independently.
        EncryptPreference.putEncryptString(LATEST_COMPANY_LOGIN_NAME, nsrsbh);
    }

    /**
     *      获取最近一次成功登录的企业用户名
     * @return
     */
    public String getCompanyLoginName() {
        return EncryptPreference.getEncryptString(LATEST_COMPANY_LOGIN_NAME);
    }
}
