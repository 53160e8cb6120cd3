/*
 * Bundles a TabLayout with its default selection, visibility, orientation, divider style and
 * custom views keyed by string. The TabLayout and both default-selection fields have no defaults,
 * so callers must pass them, even as null.
 */
package cn.com.talvonia.dynamiclayout.bean

import android.view.View
import com.google.android.material.tabs.TabLayout
import java.util.HashMap

data class DynamicTabLayoutInfoBean constructor(
        /** 动态布局里真正的控件*/
        var customTablayout: TabLayout?,
        /** 默认选中标签的下标*/
        var defaultSelectedTabIndex: Int?,
        /** 默认选中标签的ID*/
        var defaultSelectedTabId: String?,
        /** 是否展示Tab*/
        var isShowTab: Boolean = true,
        var customViewMap: HashMap<String, View>? = null,
        /** 是否是垂直展示（左Tab右Viewpager）*/
        var isVertical: Boolean = false,
        /** 分隔线样式*/
        var dynamicDividerBean: DynamicDividerBean? = null
)
