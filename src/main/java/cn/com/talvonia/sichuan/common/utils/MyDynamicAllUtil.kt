/*
 * Persists dynamic layout items in preferences as one JSON-encoded DynamicLayoutBean and reads
 * them back. A read prefers the combined entry. When that entry is empty, it gathers items from
 * the dynamic_layout_list entry and writes the result back as the combined entry, so later reads
 * skip that step. A separate method reads the search entry for module code 50.
 */
package cn.com.talvonia.sichuan.common.utils

import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil

import java.util.ArrayList

class MyDynamicAllUtil() {

     val layoutKeyAll = "dynamic_layout_all"
    /**
     * 保存所有动态数据
     */
    fun saveLayoutAllDataToDisk(dynamicLayoutContentBeans: List<DynamicLayoutContentBean>) {
        val alldata = DynamicLayoutBean()
        alldata.items = dynamicLayoutContentBeans
        alldata.numberInRow = "1"
        PreferencesUtil.putString(
             "dynamic_layout_list_" + layoutKeyAll,
            JsonUtil.getJsonStringByGson(alldata)
        )
    }

    /**
     * Writes an empty string rather than removing the key, so the next getLayoutAllDataInDisk sees
     * it as empty and rebuilds from the dynamic_layout_list entry.
     */
    fun clearLayoutAllDataInDisk(){
        PreferencesUtil.putString(
            "dynamic_layout_list_" + layoutKeyAll,
            ""
        )
    }
    /**
     * 获取所以动态呢数据
     */
    fun getLayoutAllDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        val dataAll = PreferencesUtil.getString( "dynamic_layout_list_" + layoutKeyAll, "")
        var items:ArrayList<DynamicLayoutContentBean> = arrayListOf<DynamicLayoutContentBean>()
        if(TextUtils.isEmpty(dataAll)) {
            val dataFive: String = PreferencesUtil.getString( "dynamic_layout_list", "")
            if(!TextUtils.isEmpty(dataFive)) {
                val beans =
                        JsonUtil.getClazzByGson(dataFive, DynamicLayoutBean::class.java) as List<DynamicLayoutBean>
                // Flattens the items of every bean in order; beans with null or empty items add
                // nothing, so two beans holding 2 and 3 items give 5.
                for (i in 0 until (beans.size)){
                    val allcontentBeans: List<DynamicLayoutContentBean>? = beans[i].items
                    if (allcontentBeans != null && allcontentBeans.size > 0 ){
                        for (j in allcontentBeans.indices){
                            items.add(allcontentBeans[j])
                        }
                    }
                }
            }
        } else {
            val alldata =
                    JsonUtil.getClazzByGson(dataAll, DynamicLayoutBean::class.java) as DynamicLayoutBean
            items = alldata.items as ArrayList<DynamicLayoutContentBean>
        }
        //兼容旧数据，在获取到所以动态之后，保存进磁盘
        saveLayoutAllDataToDisk(items)
        return items
    }

    /**
     * 获取动态磁贴搜索所有数据，模块code为50
     */
    fun getLayoutSearchDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        val dataSearch =
                PreferencesUtil.getString( "dynamic_layout_list_50", "");
        val searchDatas = arrayListOf<DynamicLayoutContentBean>()
        val searchs =
                JsonUtil.getClazzByGson(dataSearch, DynamicLayoutBean::class.java) as DynamicLayoutBean?
        searchs?.let {
            // When parsing yields null, this is skipped and an empty list is returned.
            searchDatas.addAll(it.items as ArrayList<DynamicLayoutContentBean>)
        }
        return searchDatas;
    }

}
