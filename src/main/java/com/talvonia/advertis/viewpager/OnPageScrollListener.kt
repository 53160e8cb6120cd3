/*
 * Declares page callbacks; PageChangeHandler forwards ViewPager events here and classifies each
 * selected page as first, last or other.
 */
package com.talvonia.advertis.viewpager

interface OnPageScrollListener {
    fun onStartPage() //第一页

    fun onEndPage() //最后一页

    fun onOtherPage(curPage: Int) //其他页

    fun onPageSelected(position: Int)

    fun onPageScrolled(position: Int, ratio: Float, positionOffsetPixels: Int)

    fun onPageScrollStateChanged(status: Int)
}
