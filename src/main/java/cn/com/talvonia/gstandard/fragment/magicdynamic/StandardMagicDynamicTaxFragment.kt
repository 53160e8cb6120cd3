/*
 * Shows a titled tab page whose body is a dynamic layout picked by the "type" argument. The layout
 * is built into the container when the view is created, and rebuilt after a login state change.
 * Two event-bus subscribers drive updates. A FuncLocationEvent selects an item in the current
 * dynamic view, but only while the page is visible. A LogInOutEvent either marks a hidden page as
 * stale or schedules a delayed rebuild. The stale flag is cleared, and the page rebuilt, when it
 * becomes visible again through onResume or onHiddenChanged.
 */
package cn.com.talvonia.gstandard.fragment.magicdynamic

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.DynamicView
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardMagicDynamicTaxFragment : GStandardBaseFragment() {

    //tab类型，决定加载哪个动态布局
    private var type: String? = ""
    /**
     * Must be set before onViewCreated to take effect, because only its targetDataID is read,
     * once, by the first build.
     */
    private var funcLocationInitData: FuncLocationBean? = null
    /**
     * Records that a login change arrived while hidden, so the rebuild waits until the page is
     * shown instead of happening off-screen.
     */
    private var hasLogInOutEventWhenHidden = false

    fun setFuncLocationInitData(funcLocationInitData: FuncLocationBean?) {
        this.funcLocationInitData = funcLocationInitData
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
                inflater,
                container,
                savedInstanceState,
                R.layout.fragment_dynamic_magic_standard
        )
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        // Paired with the unregister in onDestroy; the subscriber methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(this)
    }


    /**
     *  隐藏期间登录状态有变动时，页面重新可见后刷新
     */
    override fun onResume() {
        super.onResume()
        // onResume also runs for a fragment that is hidden, so this check keeps the pending
        // rebuild until the page is actually shown.
        if (!isHidden) {
            when {
                hasLogInOutEventWhenHidden -> {
                    hasLogInOutEventWhenHidden = false
                    refreshView()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            when {
                hasLogInOutEventWhenHidden -> {
                    hasLogInOutEventWhenHidden = false
                    refreshView()
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        // Must be read before refreshView, which branches on it.
        type = arguments?.getString("type")
        // When no init data was set, the id is null and the first build locates nothing.
        refreshView(funcLocationInitData?.targetDataID)
    }

    private fun initTitle() {
        val title = arguments?.getString("title")
        val titleView = requireView().findViewById<TextView>(R.id.tv_title)
        titleView.text = title

    }

    /**
     * 目前只是做重新占位
     */
    fun refreshView() {
        // A null id rebuilds the layout without locating any data ID.
        refreshView(null)
    }

    /**
     * Latest built view, kept so handleEventFuncLocation can call selectId on it; it is replaced
     * on each rebuild.
     */
    private var dynamicView: DynamicView? = null

    /**
     * 按type重新生成动态布局并放入容器
     *
     * @param locateInitDataId 不为空时定位到该数据ID
     */
    private fun refreshView(locateInitDataId: String?) {
        // The type string also serves as the layout's data ID; for any other type, no new view is
        // built and dynamicView keeps its previous value.
        when (type) {
            "Tab_Tax" -> {
                val flatDynamicBean = DynamicUtil.getDynamicLayoutByDataId("Tab_Tax")
                dynamicView = DynamicUtil.getViewByData(
                        activity,
                        flatDynamicBean,
                        true,
                        DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView
            }
            "Tab_Service" -> {
                val flatDynamicBean = DynamicUtil.getDynamicLayoutByDataId("Tab_Service")
                dynamicView = DynamicUtil.getViewByData(
                        activity,
                        flatDynamicBean,
                        true,
                        DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView
            }
        }
        // Clearing before adding keeps a single dynamic view in the container across repeated
        // rebuilds.
        rootView.findViewById<RelativeLayout>(R.id.container_dynamic).removeAllViews()
        rootView.findViewById<RelativeLayout>(R.id.container_dynamic).addView(dynamicView)
    }

    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent) {
        // Location requests are dropped while the page is not visible, so a hidden tab keeps its
        // selection.
        if (!this.isVisible) {
            return
        }
        // Does nothing when no dynamic view has been built yet.
        dynamicView?.selectId(event.targetDataId)
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        if (isHidden) {     //hidden fragment
            hasLogInOutEventWhenHidden = true
        } else {            //show fragment
            // handleMessage ignores the message contents, so any message leads to the same delayed
            // rebuild.
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Each message posts a rebuild 300 ms later. The isAdded and view check skips
     * that rebuild if the fragment was removed or its view destroyed in the meantime.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({
                if (isAdded && view != null) {
                    refreshView()
                }
            }, 300)
            super.handleMessage(msg)
        }
    }

    companion object {
        /**
         * The arguments are read later: "title" by initTitle and "type" in onViewCreated.
         */
        fun newInstance(type: String, title: String): StandardMagicDynamicTaxFragment {
            val fragment = StandardMagicDynamicTaxFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
