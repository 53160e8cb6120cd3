/*
 * Builds an auto-playing image carousel on a given ViewPager with dots in llPoint. Setters are
 * chained and must come before showViewPager, which reads their state once. showViewPager creates
 * ImageViews from the advertisBeans still within their validity term, or from local resource ids
 * when none qualify, has PageChangeHandler build the dots, installs a ViewPageAdapter and the
 * handler's page listener, and moves to the stored item. A click on any image reports the view and
 * its list index to the OnSelectItemListener.
 */
package com.talvonia.advertis.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.talvonia.advertis.AdvertisTool
import com.talvonia.advertis.bean.AdvertisBean
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.imageloader.ImageLoader

/**
 * 图片轮播工厂类
 */
class ViewPagerFactory(
    val mPager: ViewPager,
    val llPoint: LinearLayout,
    val advertisBeans: List<AdvertisBean>?
) {

    /**
     * Passed to ViewPageAdapter as canCycle and also triggers the two-image duplication.
     */
    private var canRecycled: Boolean = false
    /**
     * Used only when no bean is within its validity term; setLocalImgs appends, so repeated calls
     * accumulate.
     */
    private var localImgs: MutableList<Int> = ArrayList()
    /**
     * Used as both placeholder and error image for every load in getIvList.
     */
    private var defaultImg: Int = 0
    private var mOnPageScrollListener: OnPageScrollListener? = null
    private val mContext: Context = mPager.context
    private var mOnSelectItemListener: OnSelectItemListener? = null
    /**
     * Created with the factory, so play time, auto-play and dot settings can be forwarded before
     * showViewPager.
     */
    private val mPageChangeHandler: PageChangeHandler = PageChangeHandler(mContext, llPoint, mPager)

    /**
     * The view id is its index from getIvList, so the listener receives the image position; with
     * two duplicated images ids run 0, 1, 0, 1.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (null != mOnSelectItemListener) {
            mOnSelectItemListener!!.onSelectItemImage(v, v.id)
        }
    }

    interface OnSelectItemListener {
        fun onSelectItemImage(v: View, position: Int)
    }

    fun showViewPager() {
        val ivList = getIvList(localImgs)
        // With neither valid beans nor local images nothing is shown, and the pager and dots are
        // left untouched.
        if (ivList.isEmpty()) {
            //ViewPager设置的图片为0，不进行显示
            return
        }

        // Dots are counted before duplication, so two images give two dots even though the adapter
        // later holds four views.
        mPageChangeHandler.getImagePoint(ivList.size)

        // 相同图片ImageView无法一直滑动 必须加两个
        if (canRecycled && ivList.size == 2) {
            // A second getIvList call makes fresh views for the same images; page 3 then shows the
            // second image, and 3 % 2 selects dot 1.
            ivList.addAll(getIvList(localImgs))
        }

        //页面滚动监听
        if (mOnPageScrollListener != null) {
            mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener!!)
        }

        val adapter = ViewPageAdapter(ivList, canRecycled)
        mPager.adapter = adapter

        //添加监听
        mPager.setOnPageChangeListener(mPageChangeHandler.onPageChangeListener)
        // The stored item is 0 until a page has been selected, so a later showViewPager call
        // resumes at the last selected page.
        mPager.currentItem = mPageChangeHandler.getCurrentItem()
    }

    fun setRecycled(canRecycled: Boolean): ViewPagerFactory {
        // Read only by showViewPager, so it must be set before that call.
        this.canRecycled = canRecycled
        return this
    }

    fun setLocalImgs(localImgs: List<Int>): ViewPagerFactory {
        // Appends to the existing list instead of replacing it.
        this.localImgs.addAll(localImgs)
        return this
    }

    fun setDefaultImg(defaultImg: Int): ViewPagerFactory {
        this.defaultImg = defaultImg
        return this
    }

    fun setPlayTime(time: Int): ViewPagerFactory {
        // Seconds become milliseconds, e.g. 5 becomes 5000; zero or negative input is ignored by
        // the handler.
        mPageChangeHandler.setPlayTime(time * 1000)
        return this
    }

    fun setAutoPlay(isAutoPlay: Boolean): ViewPagerFactory {
        mPageChangeHandler.setAutoPlay(isAutoPlay)
        return this
    }

    fun setPointRes(selected: Int, unSelected: Int): ViewPagerFactory {
        mPageChangeHandler.setPointRes(selected, unSelected)
        return this
    }

    fun setOnPageScrollListener(onPageScrollListener: OnPageScrollListener): ViewPagerFactory {
        this.mOnPageScrollListener = onPageScrollListener
        return this
    }

    /**
     * 从后台接口加载图片
     */
    private fun getIvList(defaultImgs: List<Int>): MutableList<ImageView> {
        val advertisItemList = ArrayList<AdvertisItemBean>()
        val currentTime = System.currentTimeMillis()
        //判断广告的有效期
        if (advertisBeans != null && !advertisBeans.isEmpty()) {
            for (bean in advertisBeans) {
                // Beans that AdvertisTool.checkTermValidity rejects for the current time are
                // skipped, so expired or not-yet-valid items never appear.
                if (AdvertisTool.checkTermValidity(currentTime, bean)) {
                    advertisItemList.add(bean.advertisItem)
                }
            }
        }

        val ivList = ArrayList<ImageView>()
        if (advertisItemList.size > 0) {
            //加载网络图片
            for (i in advertisItemList.indices) {
                val resUrl = advertisItemList[i].iconImageUrl
                val photoView = ImageView(mContext)
                photoView.scaleType = ImageView.ScaleType.FIT_XY
                ImageLoader.getInstance().load(resUrl).error(defaultImg).placeholder(defaultImg)
                    .into(photoView)
                // The index doubles as the click position reported to OnSelectItemListener.
                photoView.id = i
                photoView.setOnClickListener(mOnClickListener)
                ivList.add(photoView)
            }
        } else {
            //当网络地址为空的时候
            for (i in defaultImgs.indices) {
                // Each local resource id is loaded through ImageLoader like a URL, with the same
                // placeholder and error image.
                val resUrl = defaultImgs[i]
                val photoView = ImageView(mContext)
                photoView.scaleType = ImageView.ScaleType.FIT_XY
                ImageLoader.getInstance().load(resUrl).error(defaultImg).placeholder(defaultImg)
                    .into(photoView)
                photoView.id = i
                photoView.setOnClickListener(mOnClickListener)
                ivList.add(photoView)
            }
        }
        return ivList
    }

    fun setOnSelectItemListener(onSelectItemListener: OnSelectItemListener): ViewPagerFactory {
        mOnSelectItemListener = onSelectItemListener
        return this
    }

    /**
     * 加载网络图片
     */
    private fun setImageView(url: String, imageView: ImageView, defaultImg: Int) {
        ImageLoader.getInstance().load(url).error(defaultImg).placeholder(defaultImg)
            .into(imageView)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * 加载本地图片
     */
    private fun setImageView(url: Int, imageView: ImageView, defaultImg: Int) {
        imageView.setBackgroundResource(url)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }
}
