/*
 * Carries a tag, a timestamp, an update flag, a module list and a map of tag values. When no tag
 * string is set, the map's JSON is used as the tag.
 */
package cn.com.talvonia.dynamiclayout.bean;

import com.app.baseframework.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class DynamicRequestBean {
    private String tag;//用户切换  用于唯一标识
    private String timestamp;//最大时间戳
    private Boolean update;//是否更新 true:更新 false:不更新
    private List<DynamicLayoutBean> dataList;
    private HashMap<String, Object> tags;

    public String getTag() {
        // Only null triggers the fallback; an empty tag string is returned as is.
        if(tag == null){
            return JsonUtil.getJsonStringByGson(tags);
        }else{
            return tag;
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public HashMap<String, Object> getTags() {
        return tags;
    }

    public void setTags(HashMap<String, Object> tags) {
        this.tags = tags;
    }
    public void setTags(String[] titles,String[] values){
        // Null arrays or unequal lengths leave the current map untouched.
        if (titles == null
                || values == null
                || titles.length != values.length){
            return;
        }
        // Replaces any previous map; a repeated title keeps its last value, e.g. titles {a,a} with
        // values {1,2} give a=2.
        tags = new HashMap<String, Object>();
        for (int i = 0; i < titles.length; i++) {
            tags.put(titles[i],values[i]);
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DynamicLayoutBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DynamicLayoutBean> dataList) {
        this.dataList = dataList;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }
}
