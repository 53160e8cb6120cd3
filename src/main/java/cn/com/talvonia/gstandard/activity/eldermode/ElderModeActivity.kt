/*
 * Shows the elder-mode page: it sets the layout, fills the title bar and renders a dynamic grid
 * under the "Elder_Mode" tag into the grid container. The title's left container and the close
 * text both finish the activity through the same finishActivity call.
 */
package cn.com.talvonia.gstandard.activity.eldermode

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.gstandard.R

import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

class ElderModeActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elder_mode)
        initTitle()
        initDynamic()
        findViewById<TextView>(R.id.tv_close_elder_mode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishActivity(AcFinishBean.obtain())
            }
        })
    }

    private fun initDynamic() {
        // The tag string here must match the one passed to setDynamicView on the next line, so
        // that the grid uses item_elder_mode for its cells.
        DynamicEvent.getInstance().setGridItemViewResIdByTag("Elder_Mode", R.layout.item_elder_mode)
        DynamicUtil.setDynamicView(this, "Elder_Mode", findViewById<FrameLayout>(R.id.fl_grid_container), true)
    }

    private fun initTitle() {
        findViewById<LinearLayout>(R.id.linear_left_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishActivity(AcFinishBean.obtain())
            }
        })
        // Only the title text is set here; the left container's click handler is attached just
        // above.
        findViewById<TextView>(R.id.tv_center_title).setText(R.string.elder_mode_special_edition)
    }

}
