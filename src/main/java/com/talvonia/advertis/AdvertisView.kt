/*
 * Builds an ad banner inside a RelativeLayout from a model bean and a configuration bean. It first
 * sorts the items, then adds either a paged carousel with a row of indicator dots or a single
 * image. After that it adds an optional countdown skip label and any custom views. The countdown
 * runs on a Handler that reposts message 1 every second until the counter reaches zero, and then
 * it calls the configured skip listener. Detaching from the window parks a pending tick, and
 * attaching again resumes it. Taps from the carousel or the single image go to clickItem, which
 * gives a global listener the first chance, then opens a web page, an asset page or a native
 * mapping, and finally notifies the after-click listener.
 */
package com.talvonia.advertis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebNewActivity
import com.talvonia.advertis.bean.AdvertisBean
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.advertis.bean.AdvertisModelBean
import com.talvonia.advertis.define.IAdvertisClickAfterListener
import com.talvonia.advertis.define.IAdvertisClickListener
import com.talvonia.advertis.viewpager.ViewPagerFactory
import com.talvonia.imageloader.ImageLoader
import java.util.Collections

/**
 * 广告的view
 */

class AdvertisView : RelativeLayout, ViewPagerFactory.OnSelectItemListener {


    /**
     * Supplies the ad items and pictureExplain, the width:height ratio text. It may be null, and
     * then there are no items.
     */
    val advertisModelBean: AdvertisModelBean?
    val configureBean: AdvertisConfigureBean
    /**
     * Holds the model's items after init sorts them. It is null when the model or its item list is
     * null.
     */
    var advertisBeans: List<AdvertisBean>? = null
    /**
     * Called at the end of every clickItem call that the global click listener does not consume.
     */
    var advertisClickAfterListener: IAdvertisClickAfterListener? = null


    /**
     * All layout work happens during construction through init, so configureBean must be complete
     * before this runs. Later changes to it are not applied.
     */
    constructor(context: Context, advertisModelBean: AdvertisModelBean?, configureBean: AdvertisConfigureBean) : super(context) {
        this.configureBean = configureBean
        this.advertisModelBean = advertisModelBean
        init()
    }

    private fun init() {
        // The sort needs items that compare to each other. The resulting order sets the carousel
        // order and the order in which initImage checks items.
        advertisBeans = advertisModelBean?.advertisItems
        advertisBeans?.apply{
            Collections.sort(this)
        }

        initView()
    }

    private fun initView() {
        // LoopPlayback builds the carousel. Every other show type builds a single image.
        if (configureBean.showType == AdvertisConfigureBean.ShowType.LoopPlayback) {
            initViewPager()
        } else {
            initImage()
        }

        // The label must be created, and coutingdown and mDisplayMessage set, before countingdown
        // runs, because countingdown writes to textView and reads both values.
        if(configureBean.skipShow){
            addView(getSkipShow())
            coutingdown = configureBean.skipTime
            mDisplayMessage = configureBean.skipText?:"跳过广告"
            countingdown()
        }

        // Custom views are added last, so they are drawn above the ad and the skip label.
        for(customView in configureBean.customViews){
            addView(customView)
        }
    }

    /**
     * 初始化viewpager, 图文广告
     */
    private fun initViewPager() {
        val viewPager = ViewPager(context)
        viewPager.id = R.id.advertisViewPager
        var params: LayoutParams
        // With a custom scale, the pager is as wide as the screen and its height is width * second
        // / first, using integer division. For example, width 1080 with a ratio of 16:9 gives
        // 1080*9/16 = 607.
        if (configureBean.useCustomScale
                ) {

            Log.d("smg_debug_ad", "configureBean.useCustomScale = " + configureBean.useCustomScale)
            // The ratio defaults to 2:1 and is replaced only when pictureExplain contains a colon.
            var list = "2:1".split(":").toMutableList()
            advertisModelBean?.pictureExplain?.apply {
                if(this.contains(":")){
                    list = this.split(":").toMutableList()
                }
            }
            // Any ratio with other than two parts, a non-digit part or a part that is not
            // positive, such as 3:2:1 or 0:1, falls back to 2:1. This also keeps the division
            // below away from zero.
            if (list.size != 2 || !TextUtils.isDigitsOnly(list[0]) || !TextUtils.isDigitsOnly(list[1]) || (list[0].toIntOrNull() ?: 0) <= 0 || (list[1].toIntOrNull() ?: 0) <= 0) {
                list[0] = "2"
                list[1] = "1"
            }
            Log.d("smg_debug_ad", list.toString())
            Log.d("smg_debug_ad", DevicesResolutionUtil.getWidthPixels(context).toString())
            Log.d("smg_debug_ad", (DevicesResolutionUtil.getWidthPixels ( context ) * list[1].toInt() / list[0].toInt ( )).toString())
            params = LayoutParams(DevicesResolutionUtil.getWidthPixels(context), DevicesResolutionUtil.getWidthPixels(context) * list[1].toInt() / list[0].toInt())
        } else {
            params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        // When the dots are not drawn over the image, the pager is laid out above the dot row,
        // which is pinned to the bottom with a height of 30dp.
        if (!configureBean.pointInImage) {
            params.addRule(RelativeLayout.ABOVE, R.id.advertisPointGroup)
        }
        viewPager.layoutParams = params
        val group = LinearLayout(context)
        group.id = R.id.advertisPointGroup
        group.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30f))

        when (configureBean.pointGravity) {
            AdvertisConfigureBean.PointGravity.LEFT -> group.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            AdvertisConfigureBean.PointGravity.RIGHT -> group.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            AdvertisConfigureBean.PointGravity.MIDDLE -> group.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        group.layoutParams = layoutParams
        // A value of zero means the dot row gets no background resource.
        if (configureBean.pointGroupBg != 0)
        group.setBackgroundResource(configureBean.pointGroupBg)
        group.setPadding(DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(10f), 0)
        // ViewPagerFactory fills the pager and the dot row from advertisBeans. This view registers
        // as its listener, so carousel taps reach onSelectItemImage.
        ViewPagerFactory(viewPager, group, advertisBeans).setRecycled(configureBean.canRecycled).setLocalImgs(configureBean.localImgs).setDefaultImg(configureBean.defaultImg)
                .setPlayTime(configureBean.playTime).setAutoPlay(configureBean.autoPlay).setPointRes(configureBean.pointSelectedRes, configureBean.pointUnSelectedRes)
                .setOnSelectItemListener(this)
                .showViewPager()
        addView(viewPager)
        addView(group)
    }

    /**
     * Message 1 is a countdown tick. While coutingdown is above zero, the next value is shown and
     * another tick is queued; otherwise the skip listener runs. For example, skipTime 3 shows (3),
     * (2) and (1) a second apart, and the skip fires one second after (1).
     */
    val mhandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                if(coutingdown>0) {
                    countingdown()
                }else{
                    onSkip()
                }
            }
        }
    }

    lateinit var textView: TextView
    /**
     * Stays at -1 until the skip display is set up, then drops by one on each tick.
     */
    var coutingdown = -1
    lateinit var mDisplayMessage: String

    /**
     * Places the skip label in the top right corner with 15dp margins. A configured text size,
     * color or background replaces the default.
     */
    private fun getSkipShow(): View {
        textView = TextView(context)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.setMargins(DensityUtil.dp2px(15f), DensityUtil.dp2px(15f), DensityUtil.dp2px(15f), DensityUtil.dp2px(15f))
        textView.setPadding(DensityUtil.dp2px(10f),DensityUtil.dp2px(5f),DensityUtil.dp2px(10f),DensityUtil.dp2px(5f))
        textView.layoutParams = params
        textView.textSize = configureBean.skipTextSize?:12f
        textView.setTextColor(this.context.resources.getColor(configureBean.skipTextClocr ?: R.color.skip_text_color ))
        textView.setBackgroundResource(configureBean.skipBackgroundRes?:R.color.skip_bg)

        textView.setOnClickListener {
            // Clearing pending ticks first stops the countdown from calling the skip listener a
            // second time after a tap.
            mhandler.removeMessages(1)
            onSkip()
        }
        return textView
    }

    /**
     * Set only when a tick was still pending at detach. Because of this, attaching resumes a
     * running countdown but does not start one that has finished or never began.
     */
    private var countdownPaused = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (countdownPaused) {
            countdownPaused = false
            // The next tick is posted after a full second, so the part of a second that was left
            // at detach starts over.
            mhandler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    override fun onDetachedFromWindow() {
        if (mhandler.hasMessages(1)) {
            mhandler.removeMessages(1)
            countdownPaused = true
        }
        super.onDetachedFromWindow()
    }

    private fun countingdown() {
        // The value is shown before it is decremented, so the label counts down to (1) before the
        // skip.
        textView.text = "$mDisplayMessage($coutingdown)"
        coutingdown -= 1
        mhandler.sendEmptyMessageDelayed(1,1000)
    }

    private fun onSkip() {
        configureBean.skipClickListener?.onSkip()
    }

    /**
     * 初始化imageview, 图片广告
     */
    fun initImage() {

        // 当前时间
        val curTime = System.currentTimeMillis()

        // 获取第一个显示的图片
        val itemBean = advertisBeans?.firstOrNull{
            AdvertisTool.checkTermValidity(curTime, it)
        }

         if (itemBean == null) {
                val imageView = ImageView(context)
                imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                 imageView.scaleType = ImageView.ScaleType.FIT_XY
            if (configureBean.localImgs.isNotEmpty()) {
                ImageLoader.getInstance().load(configureBean.localImgs[0]).error(configureBean.defaultImg).placeholder(configureBean.defaultImg).into(imageView)
            } else
                ImageLoader.getInstance().load(configureBean.defaultImg).into(imageView)
                addView(imageView)

        } else {
            val imageView = ImageView(context)
            imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.getInstance().load(itemBean.advertisItem.iconImageUrl).error(configureBean.defaultImg).placeholder(configureBean.defaultImg).into(imageView)
            imageView.setOnClickListener { v -> clickItem(v, itemBean.advertisItem) }
            addView(imageView)
        }
    }


    override fun onSelectItemImage(view: View, position: Int) {
        advertisBeans?.let {
            // position indexes advertisBeans, so it must fall within the list that was handed to
            // ViewPagerFactory.
            clickItem(view, it[position].advertisItem)
        }
    }

    fun setIAdvertisClickAfterListener(listener: IAdvertisClickAfterListener?) {
        this.advertisClickAfterListener = listener
    }


    /**
     * When the global click listener returns true, nothing else runs, including the after-click
     * listener. Otherwise a link containing http opens in WebNewActivity, a link containing htm
     * opens as a file under the app assets, and any other non-blank link goes to the native
     * mapping listener, whose exceptions are printed and swallowed. A blank link opens nothing but
     * still notifies the after-click listener.
     */
    fun clickItem(view: View, advertisItemBean: AdvertisItemBean) {

        val intent = Intent()
        val bundle = Bundle()
        val advertisClickListener: IAdvertisClickListener? = AdvertisEvent.getInstance().advertisClickListener
        if (advertisClickListener != null && advertisClickListener.onClick(view, advertisItemBean)) {
            return
        }
        val linkUrl = advertisItemBean.getLinkUrl()
        if (!StringUtil.isBlank(linkUrl)) {
            // The http test comes first, so a web address that ends in a .htm page still opens as
            // a web address and not as an asset file.
            if (linkUrl.contains("http")) {
                // 打开指定的url(网页或其他)
                bundle.putString("url", linkUrl)
                intent.putExtras(bundle)
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClass(context, WebNewActivity::class.java)
                context.startActivity(intent)
            } else if (linkUrl.contains("htm")) {
                // 本地打开webnewActivity
                bundle.putString("url", "file:///android_asset/$linkUrl")
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClass(context, WebNewActivity::class.java)
                context.startActivity(intent)
            } else {
                try {
                    AdvertisEvent.getInstance().advertisNativeMappingListener?.startActivity(context, advertisItemBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        if (advertisClickAfterListener != null) {
            advertisClickAfterListener?.onClickAfter(advertisItemBean)
        }
    }


}
