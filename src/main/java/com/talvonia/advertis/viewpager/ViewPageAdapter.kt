/*
 * Serves a fixed list of ImageViews to a ViewPager. In cycling mode it reports Int.MAX_VALUE pages
 * and maps each position back onto the list by modulo, so the same views recur and are detached
 * from any previous parent before being added again.
 */
package com.talvonia.advertis.viewpager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ViewPageAdapter(var ivList: List<ImageView>, var canCycle: Boolean) : PagerAdapter() {
    override fun getCount(): Int {
        return if (canCycle) {
            // A single image is never cycled: the count stays 1 even with canCycle.
            if (ivList.size == 1) ivList.size else Int.MAX_VALUE
        } else {
            ivList.size
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var iv: ImageView? = null
        try {
            // With 3 views, position 7 reuses the view at index 1.
            iv = ivList[position % ivList.size]
            iv.parent
            if (iv.parent != null) {
                (iv.parent as ViewGroup).removeView(iv)
            }
            (container as ViewPager).addView(iv, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If the lookup throws, for example when ivList is empty and the modulo divides by zero,
        // the container itself is returned as the page key.
        return iv ?: container
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // In cycling mode views stay attached here; instantiateItem moves them when they reappear.
        if (!canCycle) {
            container as ViewPager
            container.removeView(ivList[position % ivList.size])
        }
    }
}
