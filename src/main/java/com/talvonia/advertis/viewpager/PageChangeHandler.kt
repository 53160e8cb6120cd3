/*
 * Drives a ViewPager's indicator dots and its timed auto-advance. getImagePoint fills llPoint with
 * one ImageView dot per image and starts the timer. onPageChangeListener, once registered on the
 * pager, folds each selected position onto a dot index, refreshes the dots, forwards events to the
 * optional OnPageScrollListener and restarts the timer. mRunnable, posted on mHandler, moves the
 * pager to currentItem + 1 and reposts itself, while onPageSelected keeps currentItem in step.
 * Dragging, detaching the pager or turning auto-play off halts the cycle.
 */
package com.talvonia.advertis.viewpager

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.talvonia.advertis.R

class PageChangeHandler(
    private val context: Context,
    private val llPoint: LinearLayout,
    private val mViewPager: ViewPager
) {
    /**
     * One dot per real image, in page order; its size is the modulus that maps pager positions
     * onto dots, and it stays empty for a single image.
     */
    private val imagePointList: MutableList<ImageView> =
        ArrayList<ImageView>()
    private var mOnPageScrollListener: OnPageScrollListener? = null

    /**
     * Bound to the Looper of the thread that builds this object, so every tick runs there.
     */
    private val mHandler = Handler()

    //播放时间间隔
    //time == 0 表示不设置
    private var defaultPlayTime = 3000

    //自动轮播
    private var isAutoPlay = true

    /**
     * Last selected pager position; mRunnable advances from it, and ViewPagerFactory moves a new
     * adapter to it.
     */
    private var currentItem = 0
    private var pointSelectedRes = R.drawable.advertis_ic_point_selected
    private var pointUnSelectedRes = R.drawable.advertis_ic_point_unselected


    init {
        // Auto-play stops while the pager is off the window and starts again when it comes back.
        mViewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Only restarts when dots exist; removing first keeps a single pending tick after
                // repeated attaches.
                if (imagePointList.isNotEmpty()) {
                    mHandler.removeCallbacks(mRunnable)
                    timerPostDelayed()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                mHandler.removeCallbacks(mRunnable)
            }
        })
    }

    /**
     * Only stores the value; the pager does not move until the next tick, which goes to item + 1.
     */
    fun setCurrentItem(item: Int) {
        currentItem = item
    }

    fun getCurrentItem(): Int {
        return currentItem
    }

    fun setPlayTime(time: Int) {
        // Values of zero or below are ignored, so the 3000 ms default stays; ViewPagerFactory
        // passes seconds times 1000.
        if (time > 0) this.defaultPlayTime = time
    }

    fun setAutoPlay(autoPlay: Boolean) {
        // When false, a pending tick still runs but neither moves the pager nor reposts itself, so
        // the cycle ends.
        isAutoPlay = autoPlay
    }


    fun setPointRes(selectRes: Int, unselectRes: Int) {
        // Resource ids of zero or below are ignored; the new ids apply to dots created or
        // refreshed afterwards.
        if (selectRes > 0) this.pointSelectedRes = selectRes
        if (unselectRes > 0) this.pointUnSelectedRes = unselectRes
    }

    /**
     * Has no effect until set on the pager, which ViewPagerFactory.showViewPager does.
     */
    var onPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mOnPageScrollListener?.onPageScrolled(
                    position, positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                // The listener callbacks run only when one is set; the dot and timer updates below
                // run regardless.
                mOnPageScrollListener?.run {
                    onPageSelected(position)
                    // With no dots the raw position is used, so only position 0 matches and gives
                    // onStartPage.
                    val index = if (imagePointList.size == 0) position else position % imagePointList.size
                    when {
                        // The position is folded onto the dots, so in cycling mode every lap
                        // matches. With 3 dots, positions 2 and 5 give onEndPage.
                        index == imagePointList.size - 1 -> {
                            onEndPage()
                        }
                        index == 0 -> onStartPage()
                        else -> onOtherPage(position)
                    }
                }

                // Clears the pending tick so the full interval restarts from this selection
                // instead of firing early.
                mHandler.removeCallbacks(mRunnable) //停止滚动

                // Keeps mRunnable in step, so a manual swipe to page 4 makes the next tick go to
                // 5.
                currentItem = position

                //如果需要循环显示，position位置需要作切换
                val point =
                    if (imagePointList.size == 0) 0 else position % imagePointList.size
                changePoint(point)
                timerPostDelayed()
            }

            override fun onPageScrollStateChanged(state: Int) {
                mOnPageScrollListener?.onPageScrollStateChanged(state)
                // A drag cancels the timer; returning to idle posts it again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mHandler.removeCallbacks(mRunnable) //停止滚动
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    timerPostDelayed()
                }
            }

            // Highlights exactly the dot at point; a point outside the list leaves every dot
            // unselected.
            private fun changePoint(point: Int) {
                for (i in 0 until imagePointList.size) {
                    if (i == point) {
                        imagePointList[i].setImageResource(pointSelectedRes)
                    } else {
                        imagePointList[i].setImageResource(pointUnSelectedRes)
                    }
                }
            }
        }

    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isAutoPlay) {
                // Setting the pager's item fires onPageSelected, which updates currentItem and the
                // dots; e.g. currentItem 4 moves to 5.
                mViewPager.currentItem = currentItem + 1
                mHandler.postDelayed(this, defaultPlayTime.toLong())
            }
        }
    }

    //显示小白点
    fun getImagePoint(count: Int) {
        // Removes earlier dots so repeated calls do not stack them.
        clearView()
        //如果只有一张图片，需要将小白点隐藏
        if (count == 1) return
        for (i in 0 until count) {
            val iv = ImageView(context)
            if (i == 0) {
                iv.setImageResource(pointSelectedRes)
            } else {
                iv.setImageResource(pointUnSelectedRes)
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // Margins are in pixels, not density-independent units.
            params.leftMargin = 5
            params.rightMargin = 5
            llPoint.addView(iv, params)
            imagePointList.add(iv)
            timerPostDelayed()
        }
    }

    private fun clearView() {
        llPoint.removeAllViews()
        imagePointList.clear()
    }

    /**
     * Only schedules; callers that must not double the tick call removeCallbacks first.
     */
    private fun timerPostDelayed() {
        mHandler.postDelayed(mRunnable, defaultPlayTime.toLong())
    }

    fun setOnPageScrollListener(onPageScrollListener: OnPageScrollListener) {
        this.mOnPageScrollListener = onPageScrollListener
    }
}
