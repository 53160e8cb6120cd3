/*
 * Buffers analytics event batches as JSON in a private SharedPreferences file: the "ids" entry
 * holds a list of bucket keys, and each key maps to a serialized storage bean with a lock flag.
 * save appends new events or custom data to the first unlocked bucket, locking it and notifying
 * the listener once it reaches the manager's upload size. get locks every bucket and returns them
 * all, and clearById drops one bucket from both the list and the file. All three methods are
 * static synchronized on the class, so they do not interleave within the process, and save skips
 * locked buckets, so a bucket handed out for upload receives no further items.
 */
package cn.com.talvonia.smganalytics.renvonia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBizBean;
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinStorageBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PreferencesData class 本地数据管理类
 * 结构说明，ids 一个list，存储都是保存的事件key
 * key，内容存储用户行为的事件列表 key 对应 ids 中的其中一个字符串值
 * Preferences 一文本存储，但需要使用gson进行转换
 *
 */
public class SMGEventListPreferences {



    /**
     * PREFERENCE_NAME
     */
    public static String PREFERENCE_NAME = "smg_event_preferences";

    /**
     *   保存的行为数据以及事件
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);


    /**
     * 下面两个参数都是key，分别是指列表保存的key，单个item保存的key
     * 方法save对settings的保存规则是，找到第一个未锁定的item进行保存；如果已有的item全部锁定，新建item保存
     * 对于一个item中的data，会直接追加到原有的bean里面
     */

    private static String Ids = "ids";

    /**
     * @param willBeVerifyList (用户行为数据集合数组)
     */
    public synchronized static void save(List<Analytics17WinBizBean> willBeVerifyList, IUploadSizeListener iUploadSizeListener){
        // Passes null custom data, so the batch goes into each bucket's event list.
        save(willBeVerifyList,iUploadSizeListener,null);
    }

    /**
     * 需要上传的用户行为数据储存到本地结构
     * @param willBeVerifyList (用户行为数据集合数据)
     * @param iUploadSizeListener (最大储存数达到后回调)
     * @param customDataList 自定义数据
     */

    public synchronized static void save(List<Analytics17WinBizBean> willBeVerifyList, IUploadSizeListener iUploadSizeListener, List<Object> customDataList){
        // In custom-data mode, a call without custom data is ignored, so the two-argument overload
        // does nothing in that mode.
        if(SMGAnalyticsManager17Win.INSTANCE.isUseCustomData() && customDataList == null){
            return;
        }
        // A null or empty key list sends control to the initial branch, which creates the first
        // bucket.
        List<String> IdList = (List<String>) JsonUtil.getClazzByGson(settings.getString(Ids,""), String.class);
        Editor settingsEdit = settings.edit();
        try {
            if(IdList != null && IdList.size()>0){
                // allLocked stays true unless an unlocked bucket is found; toCountLimit records
                // that at least one locked bucket was seen.
                boolean allLocked = true;
                boolean toCountLimit = false;
                for (String id:IdList){
                    String  currentEventStr = settings.getString(id,"");
                    // Keys with a blank value count as neither locked nor unlocked; if every key
                    // is blank, both flags leave the batch unsaved.
                    if(StringUtil.isNotBlank(currentEventStr)){
                        //已经有了现成的类数据
                        Analytics17WinStorageBean currentBean = (Analytics17WinStorageBean) JsonUtil.getClazzByGson(currentEventStr,Analytics17WinStorageBean.class);
                        if(currentBean.isLock()){
                            //已锁定，继续查找未锁定的
                            toCountLimit = true;
                            continue;
                        }else{
                            // Custom data takes precedence over events; when both are null,
                            // nothing is appended but the bean is still rewritten.
                            if(customDataList != null){
                                currentBean.getCustomData().addAll(customDataList);
                            }else if(willBeVerifyList != null) {
                                currentBean.getData().addAll(willBeVerifyList);
                            }
                            // The appended items are committed before the size check; any lock is
                            // written by a second commit below.
                            settingsEdit.putString(id,JsonUtil.getJsonStringByGson(currentBean)).commit();
                            //未锁定的，去走逻辑
                            if(customDataList != null){
                                //自定义数据
                                if(currentBean.getCustomData().size() >= SMGAnalyticsManager17Win.INSTANCE.getUploadSize()){
                                    //达到上传数量，锁定
                                    currentBean.setLock(true);
                                    // The whole batch is appended before the check, so the bucket
                                    // can pass the limit: with upload size 20, a bucket holding 18
                                    // items plus a batch of 3 reaches 21 and is locked here.
                                    settingsEdit.putString(id,JsonUtil.getJsonStringByGson(currentBean)).commit();
                                    //达到最大储存
                                    if(iUploadSizeListener != null){
                                        // The listener receives the same bean object that was just
                                        // written as locked.
                                        iUploadSizeListener.startUpload(currentBean);
                                    }
                                }
                            }else {
                                //常规埋点数据
                                if(currentBean.getData().size() >= SMGAnalyticsManager17Win.INSTANCE.getUploadSize()){
                                    //达到上传数量，锁定
                                    currentBean.setLock(true);
                                    settingsEdit.putString(id,JsonUtil.getJsonStringByGson(currentBean)).commit();
                                    //达到最大储存
                                    if(iUploadSizeListener != null){
                                        iUploadSizeListener.startUpload(currentBean);
                                    }
                                }
                            }
                            allLocked = false;
                            // Breaking here puts the batch into only the first unlocked bucket.
                            break;
                        }
                    }
                }
                //走完了全部的流程后，如果发现全部锁定了，新建key保存
                if(allLocked){
                    //且存在已锁定的item
                    if(toCountLimit){
                        // The new bucket key is the current epoch time in milliseconds, as a
                        // string.
                        String newKey = String.valueOf(System.currentTimeMillis());
                        IdList.add(newKey);
                        // The updated key list is only staged in the editor; the commit on the
                        // next line writes it together with the new bucket.
                        settingsEdit.putString(Ids, JsonUtil.getJsonStringByGson(IdList));
                        // No size check is made on this path, so a new bucket is locked only by a
                        // later save that fills it or by get.
                        settingsEdit.putString(newKey, JsonUtil.getJsonStringByGson(new Analytics17WinStorageBean(newKey,false,willBeVerifyList,customDataList))).commit();
                    }
                }
            }else {
                //安装后从未存过行为备份，初始化
                List<String> initialIdList = new ArrayList<>();
                String newKey =String.valueOf(System.currentTimeMillis());
                initialIdList.add(newKey);
                settingsEdit.putString(Ids, JsonUtil.getJsonStringByGson(initialIdList));
                // The first bucket starts unlocked and holds whatever lists were passed, including
                // null ones.
                settingsEdit.putString(newKey, JsonUtil.getJsonStringByGson(new Analytics17WinStorageBean(newKey,false,willBeVerifyList,customDataList))).commit();
            }
        } catch (Exception e) {
            // Any exception, such as a parse failure, is printed and the batch is dropped; commits
            // made earlier in this call stay written.
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的用户行为数据列表
     */
    public synchronized static List<Analytics17WinStorageBean> get(){
        Editor  settingsEdit = settings.edit();
        List<Analytics17WinStorageBean> backList = new ArrayList<>();
        // needCommit lets the method skip the write when every bucket was already locked.
        boolean needCommit = false;
        String oldIdJson = settings.getString(Ids,"");
        if(StringUtil.isNotBlank(oldIdJson)){
            List<String> IdList = (List<String>) JsonUtil.getClazzByGson(oldIdJson,String.class);
            for (String id:IdList) {
                String  value = settings.getString(id,"");
                if(StringUtil.isNotBlank(value)){
                    Analytics17WinStorageBean currentBean = (Analytics17WinStorageBean) JsonUtil.getClazzByGson(value,Analytics17WinStorageBean.class);
                    // Locking here makes later saves open a new bucket instead of adding to data
                    // that is being uploaded.
                    if(!currentBean.isLock()){
                        currentBean.setLock(true);
                        settingsEdit.putString(id, JsonUtil.getJsonStringByGson(currentBean));
                        needCommit = true;
                    }
                    // Both already locked and newly locked buckets are returned; blank entries are
                    // skipped.
                    backList.add(currentBean);
                }
            }
        }
        if(needCommit){
            // All lock changes are written in one commit.
            settingsEdit.commit();
        }
        return backList;
    }


    /**
     * 更新缓存并清除
     */
    public synchronized static void clearById(String key){
        Editor  settingsEdit = settings.edit();
        List<String>IdList = (List<String>) JsonUtil.getClazzByGson(settings.getString(Ids,""), String.class);
        for (String id:IdList) {
            if(id.equals(key)){
                // The loop breaks right after removing, because removing from the list inside a
                // for-each loop and then continuing would throw ConcurrentModificationException.
                IdList.remove(id);//从缓存中删除该元素
                break;
            }
        }
        // The key list is rewritten even if the key was not in it, and the bucket value is removed
        // in the same commit.
        settingsEdit.putString(Ids, JsonUtil.getJsonStringByGson(IdList));
        settingsEdit.remove(key).commit();
    }
}
