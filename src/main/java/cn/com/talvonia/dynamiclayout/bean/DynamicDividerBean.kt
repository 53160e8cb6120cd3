/*
 * Divider style whose defaults are a light gray color, height 10 and no first line.
 */
package cn.com.talvonia.dynamiclayout.bean

import android.graphics.Color

data class DynamicDividerBean(
        var color: Int = Color.parseColor("#F0F0F0"),
        var height: Int = 10,
        var isShowFirstLine: Boolean = false
)
