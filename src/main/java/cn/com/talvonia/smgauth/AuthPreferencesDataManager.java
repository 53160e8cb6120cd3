/*
 * Keeps per-user authentication settings in the inherited PreferencesUtil storage: a gesture
 * pattern as a JSON list of integers, and on/off flags for gesture and fingerprint login. Each key
 * is a fixed prefix plus the user ID. The checks that report an open login pair the stored flag
 * with a precondition, a saved non-empty pattern for gestures and device support from AuthUtil for
 * fingerprints, so a stored true flag alone enables neither. One lazily created instance is
 * returned by getInstance.
 */
package cn.com.talvonia.smgauth;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PreferencesData class 本地数据管理类
 *
 */
public class AuthPreferencesDataManager extends PreferencesUtil {

    /**
     * 手势密码 绘制列表   缓存 KEY 常量
     */
    private final String KEY_GESTURE_LIST = "KEY_GESTURE_LIST";

    /**
     * 是否开启手势认证 缓存 KEY 常量
     */
    private final String KEY_IS_OPENED_GESTURE = "KEY_IS_OPENED_GESTURE";

    /**
     * 是否开启指纹认证 缓存数 KEY 常量
     */
    private final String KEY_IS_OPENED_FINGERPRINT = "KEY_IS_OPENED_FINGERPRINT";

    /*用于获得AuthPreferencesDataManager实例*/
    private static class PreferencesManagerInstance {
        /**AuthPreferencesDataManager实例*/
        public static final AuthPreferencesDataManager instance = new AuthPreferencesDataManager();
    }

    /**获得AuthPreferencesDataManager实例*/
    public static AuthPreferencesDataManager getInstance() {
        return PreferencesManagerInstance.instance;
    }

    /**
     * 设置手势密码
     */
    public void setGestureAuthList(List<Integer> gestureList,String userId){
        String nameGesture = JsonUtil.getJsonStringByGson(gestureList);
        // The list is stored as Gson JSON, so a pattern of 0, 1, 2, 5 is saved as "[0,1,2,5]"
        // under the prefix plus the user ID.
        putString(KEY_GESTURE_LIST + userId,nameGesture);

    }

    /**
     * 获得手势密码
     * @return List
     */
    public List<Integer> getGestureAuthList(String userId){
        List<Integer> gestureList = null;
        // The stored value is parsed only when it is not null; otherwise an empty list is
        // returned, and the parse itself may still yield null.
        if(getString(KEY_GESTURE_LIST + userId) !=  null){
            gestureList = (List<Integer>) JsonUtil.getClazzByGson(getString(KEY_GESTURE_LIST+ userId), Integer.class);
        } else {
            gestureList = new ArrayList<>();
        }
        return gestureList;
    }

    /**
     * 是否已有手势密码
     * @return  boolean,true 表示有手势密码，false 表示无手势密码
     */
    public boolean hasGestureAuthList (String userId) {
        boolean hasGesture;
        List<Integer> gestureList = getGestureAuthList(userId);
        // Both a null parse result and an empty list mean no gesture is set.
        if(gestureList != null && gestureList.size() > 0) {
            hasGesture = true;
        } else {
            hasGesture = false;
        }
        return hasGesture;

    }

    /**
     * 是否打开手势认证
     * @return boolean，true 表示是，false 表示否
     */
    public boolean isGestrueAuthOpen (String userId) {
        boolean hasOpen;
        //有手势密码，且已设置打开
        hasOpen = hasGestureAuthList(userId) && getBoolean(KEY_IS_OPENED_GESTURE + userId,false);
        return hasOpen;
    }

    /**
     * 设置是否打开手势认证
     */
    public void setGestrueAuthOpen(Boolean opened,String userId){
        putBoolean(KEY_IS_OPENED_GESTURE + userId,opened);
    }

    /**
     * 是否打开了指纹认证
     */
    public boolean  isFingerprintAuthOpen(Context context,String userId){
        boolean hasOpen;
        //有指纹识别，且已打开设置
        hasOpen = AuthUtil.INSTANCE.isDeviceFingerprintAvailable(context) && getBoolean(KEY_IS_OPENED_FINGERPRINT + userId,false);
        return hasOpen;
    }

    /**
     * 设置是否打开指纹认证
     */
    public void setFingerprintAuthOpen(Boolean opened,String userId){
        putBoolean(KEY_IS_OPENED_FINGERPRINT + userId,opened);
    }

}
