/*
 * Hook that receives the search input and candidate layout items and returns a mutable list of
 * items.
 */
package cn.com.talvonia.gstandard.common.init

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

interface SearchInterceptListener {
    fun intercept(input: String, data: List<DynamicLayoutContentBean>): MutableList<DynamicLayoutContentBean>
}
