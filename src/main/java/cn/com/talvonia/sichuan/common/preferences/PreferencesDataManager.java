/*
 * Keeps the app's cached settings in preferences through the inherited getString and putString:
 * online config, banner and launcher lists, search history and the last seen app version. Lists
 * are stored as JSON strings made by JsonUtil and read back with unchecked casts to typed lists.
 * Banner and launcher data share one current tag and one timestamp. That tag is appended to the
 * keys of the timestamp and of both lists, so each tag keeps its own entries. Callers reach the
 * single instance through getInstance.
 */
package cn.com.talvonia.sichuan.common.preferences;

import android.content.Context;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherBean;
import cn.com.talvonia.sichuan.common.bean.banner.BannerBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.talvonia.configlibrary.OnlineConfigBean;

import java.util.List;

/**
 * 附加数据：各类缓存数据管理器
 * 1、基础配置数据
 * 2、附加缓存 如：广告轮播器缓存
 *
 */
public class PreferencesDataManager extends PreferencesUtil{

    /**
     * 数据动态配置
     * */
    private final String KEY_BANNER_TAG = "KEY_BANNER_TAG";
    /**
     * These keys are used as prefixes only, with the current or given tag appended: tag "home"
     * gives "KEY_BANNER_TIMESTAMPhome" and "KEY_BANNERhome".
     */
    private final String KEY_BANNER_TIMESTAMP = "KEY_BANNER_TIMESTAMP";
    private final String KEY_BANNER = "KEY_BANNER";
    private final String KEY_LAUNCHER_PAGE = "KEY_LAUNCHER_PAGE";
    private final String KEY_LAUNCHER_GUIDE = "KEY_LAUNCHER_GUIDE";
    private final String KEY_VERSION_NAME = "KEY_VERSION_NAME";

    /**
     * 搜索历史记录 以Json方式存储
     */
    // 历史搜索记录列表
    private final String SEARCH_HISTORY_LIST = "SEARCH_HISTORY_LIST";
    // 最近刚搜索关键字
    private final String SEARCH_HISTORY_LATEST = "SEARCH_HISTORY_LATEST";
    private final String KEY_DYNAMIC_FUNC_LOCATION = "KEY_DYNAMIC_FUNC_LOCATION";

    /**
     * 单例模式：内部类实现单例
     *
     */
    public static PreferencesDataManager getInstance() {
        return PreferencesManagerInstance.instance;
    }

    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class PreferencesManagerInstance {
        public static final PreferencesDataManager instance = new PreferencesDataManager();
    }


    /**
     * 获取在线配置信息
     */
    public List<OnlineConfigBean> getOnlineConfigs() {
        // The JSON list sits under a key from the shared constants, not under one of this class's
        // own keys.
        String onlineConfigJson = getString(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY, "");
        return (List<OnlineConfigBean>) JsonUtil.getClazzByGson(onlineConfigJson, OnlineConfigBean.class);
    }

    /**
     * Banner 标识
     */
    public String getCurrentTag() {
        return  getString(KEY_BANNER_TAG, "");
    }

    public void setCurrentTag(String tag) {
        putString(KEY_BANNER_TAG,tag);
    }

    public String getCurrentTimestamp() {
        // Reads the current tag first, so the timestamp returned belongs to whichever tag was set
        // last.
        return getString(KEY_BANNER_TIMESTAMP + getCurrentTag(),"");
    }

    public void setCurrentTimestamp(String timestamp) {
        putString(KEY_BANNER_TIMESTAMP + getCurrentTag(),timestamp);
    }

    /**
     * Banner Json数据
     */
    public List<BannerBean> getCurrentBannerBean(){
        // Both setBannerBean and setLauncherBean move the current tag, so this returns banners for
        // the tag that either of them wrote last.
        String bannerJson = getString(KEY_BANNER + getCurrentTag(), "");
        return (List<BannerBean>) JsonUtil.getClazzByGson(bannerJson, BannerBean.class);
    }

    public List<BannerBean> getBannerBean(String tag){
        String bannerJson = getString(KEY_BANNER + tag, "");
        return (List<BannerBean>) JsonUtil.getClazzByGson(bannerJson, BannerBean.class);
    }

    /**
     * The tag must be set before the timestamp: setCurrentTimestamp builds its key from the
     * current tag, so the reverse order would file the timestamp under the previous tag.
     */
    public void setBannerBean(String tag, String timestamp, List<BannerBean> bannerBean) {
        setCurrentTag(tag);
        setCurrentTimestamp(timestamp);
        putString(KEY_BANNER + tag, JsonUtil.getJsonStringByGson(bannerBean));
    }

    /**
     * 搜索历史保存
     */
    public List<String> getSearchHistoryList() {
        String historyJson = getString(SEARCH_HISTORY_LIST, "");
        return (List<String>) JsonUtil.getClazzByGson(historyJson, String.class);
    }

    public void setSearchHistoryList(List<String> list) {
        putString(SEARCH_HISTORY_LIST, JsonUtil.getJsonStringByGson(list));
    }

    /**
     * 最后一次搜索关键字
     */
    public String getSearchHistoryLatest() {
        return getString(SEARCH_HISTORY_LATEST, "");
    }

    public void setSearchHistoryLatest(String latest) {
        putString(SEARCH_HISTORY_LATEST, latest);
    }

    /**
     * Launcher信息
     * */
    public List<LauncherBean> getCurrentLauncherBean(){
        String bannerJson = getString(KEY_LAUNCHER_PAGE + getCurrentTag(), "");
        return (List<LauncherBean>) JsonUtil.getClazzByGson(bannerJson, LauncherBean.class);
    }

    public List<LauncherBean> getLauncherBean(String tag){
        String bannerJson = getString(KEY_LAUNCHER_PAGE + tag, "");
        return (List<LauncherBean>) JsonUtil.getClazzByGson(bannerJson, LauncherBean.class);
    }

    /**
     * Follows the same steps as setBannerBean and overwrites the shared current tag and timestamp,
     * which the banner getters also read.
     */
    public void setLauncherBean(String tag, String timestamp, List<LauncherBean> launcherBean) {
        setCurrentTag(tag);
        setCurrentTimestamp(timestamp);
        putString(KEY_LAUNCHER_PAGE + tag, JsonUtil.getJsonStringByGson(launcherBean));
    }

    /**
     * Returns true when the installed version name differs from the stored one, and records the
     * new name, so only the first call per new version sees true. A failed package lookup returns
     * false and stores nothing.
     */
    public boolean isNewVersion(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (StringUtil.equals(versionName, getVersionName())){
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        setVersionName(versionName);
        return true;
    }

    private void setVersionName(String versionName) {
        putString(KEY_VERSION_NAME,versionName);
    }

    private String getVersionName() {
        return getString(KEY_VERSION_NAME, "");
    }


}
