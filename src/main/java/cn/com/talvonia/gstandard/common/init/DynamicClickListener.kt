/*
 * Singleton click handler for dynamic-layout entries. It passes the view's context and the clicked
 * entry to GStandardManager.dynamicClick and returns that call's result.
 */
package cn.com.talvonia.gstandard.common.init

import android.view.View
import cn.com.talvonia.dynamiclayout.IDynamicClickListener
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

/**
 * 动态布局的点击事件：交给 [GStandardManager.dynamicClick]
 */
internal object DynamicClickListener : IDynamicClickListener {
    override fun onClick(v: View, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        return GStandardManager.dynamicClick(v.context, dynamicLayoutContentBean)
    }
}
