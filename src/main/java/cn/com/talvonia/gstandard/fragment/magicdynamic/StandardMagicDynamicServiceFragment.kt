/*
 * Shows a dynamically built layout, chosen by the "type" argument, under a title taken from the
 * "title" argument. The first build happens in onViewCreated and may start at the target from
 * funcLocationInitData. A login/logout event rebuilds the layout. When the fragment is visible,
 * the rebuild goes through the handler with a 300 ms delay. When it is hidden, a flag defers the
 * rebuild to onResume or onHiddenChanged. EventBus registration in betweenCreateView is undone in
 * onDestroy.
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

class StandardMagicDynamicServiceFragment : GStandardBaseFragment() {

    private var dynamicView: DynamicView? = null

    // 定位初始化信息
    private var funcLocationInitData: FuncLocationBean? = null
    private var type: String? = ""
    /**
     * Set when a login/logout event arrives while hidden. Whichever of onResume or onHiddenChanged
     * first sees the fragment shown clears it and refreshes.
     */
    private var hasLogInOutEventWhenHidden = false

    /**
     * Takes effect only if called before onViewCreated, because only the first build reads
     * targetDataID.
     */
    fun setFuncLocationInitData(funcLocationInitData: FuncLocationBean?) {
        this.funcLocationInitData = funcLocationInitData
    }

    companion object {

        /**
         * Both values travel in the arguments bundle, so they come back when the fragment is
         * recreated. refreshView only builds a layout for "Tab_Tax" or "Tab_Service".
         */
        fun newInstance(type: String, title: String): StandardMagicDynamicServiceFragment {
            val standardMagicDynamicServiceFragment = StandardMagicDynamicServiceFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("type", type)
            standardMagicDynamicServiceFragment.arguments = bundle
            return standardMagicDynamicServiceFragment
        }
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
        // Pairs with unregister in onDestroy, and both @Subscriber methods depend on it.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when a login/logout event was missed while hidden.
        if (!isHidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 当前不在最前面，界面隐藏时，onResume不会被调用,需要在onHiddenChanged处理
        if (!hidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onDestroy() {
        // Clears queued messages and the delayed refresh runnables posted by the handler, so none
        // of them run after destruction.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        // let is called without ?., so type is also assigned null when the argument is missing.
        arguments?.getString("type").let {
            type = it
        }
        // Only this first build passes a location target; later rebuilds pass null and start
        // unlocated.
        refreshView(funcLocationInitData?.targetDataID)
    }

    private fun initTitle() {
        val title = arguments?.getString("title")
        // view!! holds here because this is only called from onViewCreated.
        view!!.findViewById<TextView>(R.id.tv_title).text = title
    }


    private fun refreshView() {
        refreshView(null)
    }

    private fun refreshView(locateInitDataId: String?) {
        // Any other type leaves dynamicView as it was.
        when (type) {
            "Tab_Tax" -> {
                dynamicView = DynamicUtil.getViewByData(
                    activity,
                    DynamicUtil.getDynamicLayoutByDataId("Tab_Tax"),
                    true,
                    DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView

            }
            "Tab_Service" -> {
                dynamicView = DynamicUtil.getViewByData(
                    activity,
                    DynamicUtil.getDynamicLayoutByDataId("Tab_Service"),
                    true,
                    DynamicTabLayoutInfoBean(null, null, locateInitDataId)
                ) as DynamicView
            }
        }
        // The container is emptied first, so a rebuild replaces the old layout instead of stacking
        // a second one.
        rootView.run {
            (findViewById<View>(R.id.container_dynamic) as RelativeLayout).removeAllViews()
            (findViewById<View>(R.id.container_dynamic) as RelativeLayout).addView(dynamicView)
        }

    }

    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent) {
        // 只有可见时，才能响应通知
        if (!isVisible) {
            return
        }
        // Before the first build dynamicView is null, and the event is ignored.
        dynamicView?.selectId(event.targetDataId)
    }

    /**
     * Any message schedules a refresh 300 ms later on this same handler. The view and activity
     * checks skip the refresh if the fragment has lost its view or been detached by then.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            postDelayed(
                {
                    if (view != null && activity != null) {
                        refreshView()
                    }
                }, 300
            )
            super.handleMessage(msg)
        }
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // A hidden fragment only sets the flag. A visible one sends a message, whose what value
        // the handler never reads.
        if (isHidden) {
            hasLogInOutEventWhenHidden = true
        } else {
            handler.sendEmptyMessage(1)
        }

    }
}
