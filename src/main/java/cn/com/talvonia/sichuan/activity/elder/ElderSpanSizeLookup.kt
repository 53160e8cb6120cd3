/*
 * Sets how many of the grid's two columns each row takes: type 0 rows return 2 and fill the whole
 * line, and every other type returns 1.
 */
package cn.com.talvonia.sichuan.activity.elder

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

internal class ElderSpanSizeLookup(private val adapter: ElderAdapter) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        val viewType = adapter.getItemViewType(position)
        return if (viewType == 0) 2 else 1
    }

}
