/*
 * Fragment that hosts one dynamic layout chosen by the "type" argument, building it from
 * DynamicUtil data into the container view. It registers with EventBus once its view is created
 * and unregisters on destroy. Function-location events select an item in the current layout while
 * the fragment is visible. Login/logout events rebuild the layout, after a delay when not hidden,
 * or on the next resume or unhide when the event arrived while hidden.
 */
package cn.com.talvonia.gstandard.fragment.magicdynamic

import android.annotation.SuppressLint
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
import cn.com.talvonia.gstandard.common.base.StandardBaseFragment
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean

import org.simple.eventbus.Subscriber
import org.simple.eventbus.EventBus

class StandardMagicDynamicFragment : StandardBaseFragment() {
    private var dynamicView: DynamicView? = null
    private var type: String? = ""
    private var funcLocationInitData: FuncLocationBean? = null//带默认跳转数据
    private var hasLogInOutEventWhenHidden = false//在隐藏状态下是否有登录登出，用于显示时刷新页面

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            postDelayed({ refreshView() }, 300)
            super.handleMessage(msg)
        }
    }

    companion object {
        /**
         * title and type are stored in the arguments bundle and read back in initTitle and
         * onViewCreated.
         */
        fun newInstance(type: String, title: String): StandardMagicDynamicFragment {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("type", type)
            val fragment = StandardMagicDynamicFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be set before onViewCreated to take effect; its targetDataID is only passed to the
     * first build, and later refreshes pass null.
     */
    fun setFuncLocationInitData(funcLocationInitData: FuncLocationBean?) {
        this.funcLocationInitData = funcLocationInitData
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_dynamic_magic_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume and onHiddenChanged both check this flag, so the deferred refresh runs on
        // whichever makes the fragment visible first; clearing it first stops the other from
        // refreshing again.
        if (!isHidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        // type must be read before refreshView, which switches on it.
        type = arguments?.getString("type")
        refreshView(funcLocationInitData?.targetDataID)
    }

    private fun initTitle() {
        val title = arguments?.getString("title")
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
    }

    fun refreshView() {
        refreshView(null)
    }

    private fun refreshView(locateInitDataId: String?) {
        // Only "Tab_Service" and "Tab_Tax" build a new view, passing locateInitDataId so that item
        // can be preselected; any other type leaves dynamicView unchanged.
        when (type) {
            "Tab_Service" -> {
                val tabServiceData =
                    DynamicUtil.getDynamicLayoutByDataId("Tab_Service")
                dynamicView = DynamicUtil.getViewByData(
                    activity, tabServiceData, true,
                    DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView
            }
            "Tab_Tax" -> {
                val tabTaxData =
                    DynamicUtil.getDynamicLayoutByDataId("Tab_Tax")
                dynamicView = DynamicUtil.getViewByData(
                    activity, tabTaxData, true,
                    DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView
            }
        }
        // The container is emptied before adding, so repeated refreshes replace the view rather
        // than stacking views.
        rootView.findViewById<RelativeLayout>(R.id.container_dynamic).removeAllViews()
        rootView.findViewById<RelativeLayout>(R.id.container_dynamic).addView(dynamicView)
    }

    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent) {
        // Ignored while the fragment is not visible or before any layout has been built.
        if (isVisible && dynamicView != null) {
            dynamicView!!.selectId(event.targetDataId)
        }
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // While hidden only the flag is set, deferring the rebuild to onResume or onHiddenChanged.
        if (isHidden) {
            hasLogInOutEventWhenHidden = true
        } else {
            //处理登录登出事件，延时刷新页面
            handler.sendEmptyMessage(1)
        }
    }
}
