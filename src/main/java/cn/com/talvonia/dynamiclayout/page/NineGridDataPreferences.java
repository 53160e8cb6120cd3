/*
 * Persists grid layout data through static methods in a private SharedPreferences file,
 * serialising beans to JSON with Gson. Most keys end with the current DynamicUtil.tag, so each tag
 * value has its own edited flag, grid and grid list. Edit data is keyed by account id instead and
 * is cached in memory. Every write uses commit, so the data is stored before the method returns.
 */
package cn.com.talvonia.dynamiclayout.page;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class NineGridDataPreferences {
    public static String PREFERENCE_NAME = "nine_grid_data_preference";

    /**
     * Opened once when the class loads, so BaseApplication.app must already be set.
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);

    public static final String Custom_Nine_edited = "Custom_Nine_edited";
    public static final String Custom_Nine = "custom_nine_data";

    public static final String Nine_List = "nine_list_data";

    public static final String Current_Edit_Account = "current_edit_account";

    /**
     * Cache from account id to JSON, filled both by saves and by reads from storage.
     */
    private static HashMap<String, String> accountEditDataMap = new HashMap<>();

    public static void saveNineGridEdited(){

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Custom_Nine_edited+ DynamicUtil.tag,true);
        editor.commit();
    }

    public static Boolean getNineGridEdited(){

        // Defaults to false when nothing was saved under the current tag.
        return settings.getBoolean(Custom_Nine_edited+DynamicUtil.tag,false);
    }

    public static void saveNineGrid(DynamicLayoutBean bean){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Custom_Nine+DynamicUtil.tag,JsonUtil.getJsonStringByGson(bean));
        editor.commit();

    }

    public static DynamicLayoutBean getNineGrid(){
        String objString = settings.getString(Custom_Nine+DynamicUtil.tag,"");

        return (DynamicLayoutBean) JsonUtil.getClazzByGson(objString,DynamicLayoutBean.class);
    }

    public static void saveEditDataByAccountId(String accountId,DynamicLayoutBean bean){

        SharedPreferences.Editor editor = settings.edit();
        String json = JsonUtil.getJsonStringByGson(bean);
        editor.putString(Custom_Nine+accountId,json);
        editor.putString(Current_Edit_Account,accountId);
        // Saving edit data also marks the grid as edited for the current tag and records this
        // account as the current one.
        editor.putBoolean(Custom_Nine_edited+DynamicUtil.tag,true);
        editor.commit();
        accountEditDataMap.put(accountId,json);
    }

    public static DynamicLayoutBean getEditDataByAccountId(String accountId){
        String json = "";
        if (accountEditDataMap.containsKey(accountId)){
            json = accountEditDataMap.get(accountId);
        }
        // A missing cache entry or an empty cached value falls through to storage; the result,
        // even if empty, is then cached.
        if (json.isEmpty()){
            json = settings.getString(Custom_Nine+accountId,"");
            accountEditDataMap.put(accountId,json);
        }

        return (DynamicLayoutBean) JsonUtil.getClazzByGson(json,DynamicLayoutBean.class);
    }

    public static void clearEditDataByAccountId(String accountId){

        SharedPreferences.Editor editor = settings.edit();

        if (accountEditDataMap.containsKey(accountId)){
            accountEditDataMap.remove(accountId);
        }

        editor.remove(Custom_Nine+accountId);
        // Clears the current-account marker whatever account was passed, but leaves the edited
        // flag set.
        editor.remove(Current_Edit_Account);
        editor.commit();
    }

    public static String getCurrentAccountId(){
        // Returns an empty string when no account is recorded.
        return settings.getString(Current_Edit_Account,"");
    }

    public static void saveGridList(List<DynamicLayoutBean> dynamicLayoutBeans){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Nine_List+DynamicUtil.tag,JsonUtil.getJsonStringByGson(dynamicLayoutBeans));
        editor.commit();

    }

    public static List<DynamicLayoutBean> getGridList(){
        String listString = settings.getString(Nine_List+DynamicUtil.tag,"");

        return (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(listString,DynamicLayoutBean.class);
    }
}
