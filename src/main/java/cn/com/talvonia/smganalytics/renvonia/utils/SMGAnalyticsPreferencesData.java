/*
 * Stores per-user analytics values in the inherited PreferencesUtil string storage: a map of event
 * timestamps serialized to JSON with Gson, and a device identifier kept as plain text. Every key
 * is a fixed prefix joined to the user ID, so each user gets separate entries. One instance is
 * created lazily by the holder class and returned from getInstance.
 */
package cn.com.talvonia.smganalytics.renvonia.utils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * SMGAnalytics项目中用于存储数据的类 <br>
 */
public class SMGAnalyticsPreferencesData extends PreferencesUtil {


    /**
     * 全埋点所需本地缓存数据的 KEY
     */
    private final String KEY_EVENT_TIMESTAMP = "KEY_EVENT_TIMESTAMP";
    private final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /*用于获得SMGAnalyticsPreferencesData实例*/
    private static class PreferencesDataInstance {
        /**SMGAnalyticsPreferencesData实例*/
        public static final SMGAnalyticsPreferencesData instance = new SMGAnalyticsPreferencesData();
    }

    /**获得SMGAnalyticsPreferencesData实例*/
    public static SMGAnalyticsPreferencesData getInstance() {
        return PreferencesDataInstance.instance;
    }

    /**
     * 存储页面Path对应时间戳
     * @param userId 用户ID
     * @param timeStampHashMap HashMap
     */
    public void setEventTimestamp(String userId,HashMap<String,Object> timeStampHashMap){
        String hashMapStr = JsonUtil.getJsonStringByGson(timeStampHashMap);
        // The key is the prefix plus the user ID, so user "42" is stored under
        // "KEY_EVENT_TIMESTAMP42" and overwrites any earlier map for that user.
        putString(KEY_EVENT_TIMESTAMP + userId, hashMapStr);
    }

    /**
     * 获取HashMap
     * @param userId 用户ID
     * @return HashMap
     */
    public HashMap<String,Object> getEventTimestamp(String userId){
        // An empty string is the default when nothing has been saved for this user.
        String hashMapStr = getString(KEY_EVENT_TIMESTAMP + userId,"");
        HashMap<String, Object> hashMap = (HashMap<String, Object>) JsonUtil.getClazzByGson(hashMapStr, new TypeToken<HashMap<String, Object>>(){}.getType());
        // A null parse result becomes a fresh empty map, so callers can add to the returned map
        // without a null check.
        return hashMap == null ?  new HashMap<>() : hashMap;
    }

    /**
     * 保存唯一设备号
     * @param userId 用户ID
     * @param deviceId 唯一设备号
     */
    public void saveDeviceId(String userId,String deviceId){
        putString(KEY_DEVICE_ID + userId, deviceId);
    }

    /**
     * 获取唯一设备号
     * @param userId 用户ID
     * @return 唯一设备号
     */
    public String getDeviceId(String userId){
        // Returns "" when no device ID was saved for this user.
        return getString(KEY_DEVICE_ID + userId, "");
    }

}
