/*
 * Shows the elder-mode "more" page: it sets the layout and the "more" title, then renders a
 * dynamic list under the "Elder_Mode_More" tag. The layout is registered as a list item view, not
 * a grid item view, and the render listener's callbacks are empty. The flag passed last to
 * setDynamicView is false here, where the elder-mode page passes true.
 */
package cn.com.talvonia.gstandard.activity.eldermode

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicRenderListener
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R

import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.view.ViewHolder
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

class ElderModeMoreActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elder_mode_more)
        initTitle()
        initDynamic()

    }

    private fun initDynamic() {
        // The tag must equal the one passed to setDynamicView below so that rows use
        // item_elder_mode_more.
        DynamicEvent.getInstance().setListItemViewResIdByTag("Elder_Mode_More", R.layout.item_elder_mode_more)
        DynamicUtil.setDynamicView(this, "Elder_Mode_More", findViewById<FrameLayout>(R.id.fl_grid_container),
            object : DynamicRenderListener {
                // Left empty, so the adapter that setViews receives is not used here.
                override fun setViews(adapter: DynamicAdapter?) {

                }

                // Empty, so this listener adds no per-row binding for helper, item or position.
                override fun convert(
                    helper: ViewHolder?,
                    item: DynamicLayoutContentBean?,
                    position: Int
                ) {

                }

            }
            , false)
    }

    private fun initTitle() {
        findViewById<LinearLayout>(R.id.linear_left_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishActivity(AcFinishBean.obtain())
            }

        })
        // The left container finishes the activity; unlike ElderModeActivity, this page wires no
        // separate close text.
        findViewById<TextView>(R.id.tv_center_title).setText(R.string.more)

    }
}
