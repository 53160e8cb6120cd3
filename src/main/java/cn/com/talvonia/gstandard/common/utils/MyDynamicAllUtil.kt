/*
 * Keeps one flattened list of dynamic-layout items in preferences and builds the filter and search
 * item sets from layout data. Saving wraps the items in a single DynamicLayoutBean with
 * numberInRow "1", under the key "dynamic_layout_list_" plus LayoutKeyAll. Reading prefers that
 * entry; otherwise it rebuilds the list from the per-layout cache at DynamicUtil.LayoutKey and
 * writes it back. Clearing stores an empty string, so the next read rebuilds from that cache
 * again. The filter map and search list use other sources: DynamicUtil's current layout list and
 * the entry keyed "dynamic_layout_list_50".
 */
package cn.com.talvonia.gstandard.common.utils

import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil

import java.util.Comparator

class MyDynamicAllUtil {

    companion object {
        /**
         * This is the key suffix shared by save, clear and read, giving the key
         * "dynamic_layout_list_dynamic_layout_all".
         */
        val LayoutKeyAll = "dynamic_layout_all"
    }

    /**
     * 保存动态布局信息
     */
    fun saveLayoutAllDataToDisk(dynamicLayoutContentBeans: List<DynamicLayoutContentBean>) {
        val dynamicLayoutBean = DynamicLayoutBean()
        dynamicLayoutBean.items = dynamicLayoutContentBeans
        dynamicLayoutBean.numberInRow = "1"
        PreferencesUtil.putString("dynamic_layout_list_$LayoutKeyAll", JsonUtil.getJsonStringByGson(dynamicLayoutBean))
    }

    /**
     * 清除动态布局信息
     */
    fun clearLayoutAllDataInDisk() {
        PreferencesUtil.putString("dynamic_layout_list_$LayoutKeyAll", "")
    }

    /**
     * 获取动态布局信息
     */
    fun getLayoutAllDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        val dynamicLayoutBeanJson = PreferencesUtil.getString("dynamic_layout_list_$LayoutKeyAll", "")
        var list = ArrayList<DynamicLayoutContentBean>()
        if (TextUtils.isEmpty(dynamicLayoutBeanJson)) {
            //如果"唯一布局标签"布局缓存为空,则尝试读取原有布局缓存
            val dynamicLayoutBeanListJson = PreferencesUtil.getString(DynamicUtil.LayoutKey, "")
            if (!TextUtils.isEmpty(dynamicLayoutBeanListJson)) {
                //从布局缓存中二次创建
                val dynamicLayoutBeanList = JsonUtil.getClazzByGson<List<DynamicLayoutBean>>(dynamicLayoutBeanListJson, DynamicLayoutBean::class.java)
                        ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.List<cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean>")
                // Items are appended in cache order, bean by bean, and beans whose items are null
                // or empty add nothing.
                for (i in dynamicLayoutBeanList.indices) {
                    val items = dynamicLayoutBeanList[i].items
                    if (items != null && items.size > 0) {
                        for (j in items.indices) {
                            list.add(items[j])
                        }
                    }
                }
            }
        } else {
            //如果"唯一布局标签"布局缓存不为空,则从缓存中读取
            val dynamicLayoutBean = JsonUtil.getClazzByGson<DynamicLayoutBean>(dynamicLayoutBeanJson, DynamicLayoutBean::class.java)
                    ?: throw TypeCastException("null cannot be cast to non-null type cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean")
            list = (dynamicLayoutBean.items
                    ?: throw TypeCastException("null cannot be cast to non-null type java.util.ArrayList<cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean>")) as ArrayList<DynamicLayoutContentBean>
        }

        //统一写回"唯一布局标签"布局缓存
        saveLayoutAllDataToDisk(list)
        // Writing the list back moves it into the unified entry, so the fallback cache is read
        // only while that entry is empty.
        return list
    }

    /**
     * 获取动态布局过滤选项信息
     */
    fun getFilterOptionsMap(): Map<String, List<DynamicLayoutContentBean>> {
        // mutableMapOf keeps insertion order, so "全部" is the first key whenever it exists, and a
        // null source list yields an empty map.
        val allItemsMap = mutableMapOf<String, MutableList<DynamicLayoutContentBean>>()
        val dynamicLayoutBeanList = DynamicUtil.getCurrentDynamicDataList()
        if (dynamicLayoutBeanList != null) {
            // Beans without a parent sort after those with one, so compareTo only orders pairs
            // where both beans have a parent.
            dynamicLayoutBeanList?.sortWith(Comparator { o1, o2 ->
                if (o1?.parent != null && o2?.parent != null) {
                    o1.compareTo(o2)
                } else if (o1?.parent != null) {
                    -1
                } else if (o2?.parent != null) {
                    1
                } else {
                    0
                }
            })
            for (dynamicLayoutBean in dynamicLayoutBeanList) {
                when {
                    allItemsMap["全部"] == null -> {
                        allItemsMap["全部"] = ArrayList()
                    }
                }
                // "全部" is created on the first bean and collects every bean's items in sorted
                // order, duplicates included.
                allItemsMap["全部"]?.addAll(dynamicLayoutBean.items)
                if (dynamicLayoutBean.parent != null) {
                    val parentDynamicLayoutContentBean = dynamicLayoutBean.parent
                    when {
                        // Only beans under the Tab_Tax or Tab_Service parents get their own entry,
                        // keyed by navBarName. An empty name adds nothing, and a repeated name
                        // keeps the later bean's items.
                        parentDynamicLayoutContentBean.dataID == "Tab_Tax" || parentDynamicLayoutContentBean.dataID == "Tab_Service" -> {
                            val currentCellDynamicLayoutContentBean = dynamicLayoutBean.navBarName
                            if (!currentCellDynamicLayoutContentBean.isNullOrEmpty()) {
                                // This stores the bean's own items list, whereas "全部" is a new
                                // list.
                                allItemsMap[currentCellDynamicLayoutContentBean] = dynamicLayoutBean.items
                            }
                        }
                    }
                }
            }
        }
        return allItemsMap
    }

    /**
     * 获取动态布局搜索项
     */
    fun getLayoutSearchDataInDisk(): ArrayList<DynamicLayoutContentBean> {
        val dynamicLayoutSearchJson = PreferencesUtil.getString("dynamic_layout_list_50", "")
        val list = ArrayList<DynamicLayoutContentBean>()

        // When parsing yields null, the result is an empty list; a parsed bean with null items
        // throws TypeCastException instead.
        JsonUtil.getClazzByGson<DynamicLayoutBean>(dynamicLayoutSearchJson, DynamicLayoutBean::class.java)?.apply {
            list.addAll((items
                    ?: throw TypeCastException("null cannot be cast to non-null type java.util.ArrayList<cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean>")) as ArrayList<DynamicLayoutContentBean>)
        }

        return list
    }
}
