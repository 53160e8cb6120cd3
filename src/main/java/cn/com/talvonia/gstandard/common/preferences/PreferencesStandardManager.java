/*
 * Singleton store for cached standard-edition data, built on PreferencesUtil's string storage. The
 * framework config and the red-point list are kept as Gson JSON. Their setters write "" for null,
 * and their getters return null for an empty or missing value. The asset file name and the latest
 * search word are stored as plain strings. Online parameters come from OnlineConfigUtils' cache
 * instead of this store. The function location has a reader only.
 */
package cn.com.talvonia.gstandard.common.preferences;

import com.app.baseframework.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.talvonia.configlibrary.OnlineConfigBean;
import com.talvonia.configlibrary.OnlineConfigUtils;

import java.util.List;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean;

/**
 * 标准版各类缓存数据管理器
 * 1、框架配置（GStandardBean）和默认动态布局的 asset 文件名
 * 2、在线参数、红点、搜索记录等缓存
 */
public class PreferencesStandardManager extends PreferencesUtil {

    /**
     * Renaming any of these keys leaves data saved under the old key unread.
     */
    private final String KEY_GSTANDARD_CONFIG = "KEY_GSTANDARD_CONFIG";
    private final String KEY_DEFAULT_DYNAMIC_DATA = "KEY_DEFAULT_DYNAMIC_DATA";
    private final String KEY_RED_POINT_LIST = "KEY_RED_POINT_LIST";
    // 最近刚搜索关键字
    private final String SEARCH_HISTORY_LATEST = "SEARCH_HISTORY_LATEST_STANDARD";
    private final String KEY_DYNAMIC_FUNC_LOCATION = "KEY_DYNAMIC_FUNC_LOCATION";

    /**
     * 单例模式：内部类实现单例
     */
    public static PreferencesStandardManager getInstance() {
        // The holder class is initialized on the first call, so the instance is created once,
        // lazily, under the JVM's class-initialization lock.
        return PreferencesManagerInstance.instance;
    }

    private static class PreferencesManagerInstance {
        public static final PreferencesStandardManager instance = new PreferencesStandardManager();
    }

    /**
     * 框架配置
     */
    public GStandardBean getGStandardConfig() {
        String json = getString(KEY_GSTANDARD_CONFIG, "");
        // "" is what the setter writes for null, so storing null reads back as null.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return (GStandardBean) JsonUtil.getClazzByGson(json, GStandardBean.class);
    }

    public void setGStandardConfig(GStandardBean gStandardBean) {
        putString(KEY_GSTANDARD_CONFIG, gStandardBean == null ? "" : JsonUtil.getJsonStringByGson(gStandardBean));
    }

    /**
     * 默认动态配置在 asset 目录下的文件名
     */
    public String getDefaultDynamicData() {
        return getString(KEY_DEFAULT_DYNAMIC_DATA, "");
    }

    public void setDefaultDynamicData(String assetFileName) {
        // A null name is stored as "", so the getter returns "" rather than null.
        putString(KEY_DEFAULT_DYNAMIC_DATA, assetFileName == null ? "" : assetFileName);
    }

    /**
     * 在线参数：OnlineConfigUtils 以 CONFIG_ONLINEPARAMS_KEY 保存的 records
     */
    public List<OnlineConfigBean> getOnlineConfigs() {
        // Reads the cache owned by OnlineConfigUtils under the mutable CONFIG_ONLINEPARAMS_KEY, so
        // that key must match the one used when the configs were saved.
        String onlineConfigJson = OnlineConfigUtils.Companion.getOnlineConfigCache(
                GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY);
        if (StringUtil.isEmpty(onlineConfigJson)) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds OnlineConfigBean items rather than
        // generic maps.
        return (List<OnlineConfigBean>) JsonUtil.getClazzByGson(onlineConfigJson,
                new TypeToken<List<OnlineConfigBean>>() {
                }.getType());
    }

    /**
     * 首页红点
     */
    public List<RedPointBean> getRedPointList() {
        String json = getString(KEY_RED_POINT_LIST, "");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        // The same TypeToken approach gives RedPointBean elements; an empty store returns null
        // above.
        return (List<RedPointBean>) JsonUtil.getClazzByGson(json, new TypeToken<List<RedPointBean>>() {
        }.getType());
    }

    public void setRedPointList(List<RedPointBean> redPoints) {
        putString(KEY_RED_POINT_LIST, redPoints == null ? "" : JsonUtil.getJsonStringByGson(redPoints));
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
     * 动态功能定位（tab 页内跳转的目标）
     */
    public FuncLocationBean getDynamicFuncLocation() {
        // No setter in this class writes this key; while it is empty, the getter returns null.
        String json = getString(KEY_DYNAMIC_FUNC_LOCATION, "");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return (FuncLocationBean) JsonUtil.getClazzByGson(json, FuncLocationBean.class);
    }
}
