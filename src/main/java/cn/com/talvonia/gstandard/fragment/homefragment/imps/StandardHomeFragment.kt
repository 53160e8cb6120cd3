package cn.com.talvonia.gstandard.fragment.homefragment.imps

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicRenderListener
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupDataBean
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupFilterOptions
import cn.com.talvonia.gstandard.fragment.homefragment.define.IViewStandardHomeFragment
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.view.ViewHolder
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog
import com.talvonia.advertis.AdvertisUtil
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.smgrouter.SMGRouterManager

import kotlinx.android.synthetic.main.fragment_homepage_standard.view.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * desc : 首页
 */
class StandardHomeFragment : GStandardBaseFragment(), IViewStandardHomeFragment, View.OnClickListener {
    private val mPresenter: PresenterStandardHome by lazy {
        PresenterStandardHome(this@StandardHomeFragment)
    }
    private var dynamicRedPoints: List<RedPointBean>? = null

    private var dynamicRenderListener: DynamicRenderListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_homepage_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        EventBus.getDefault().register(this@StandardHomeFragment)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this@StandardHomeFragment)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        initDynamic()
        refreshView()
        GStandardManager.updateBannerData(this@StandardHomeFragment.activity!!, GStandardUserTypeUtil.currentDynamicTag)
        updateBanner()
    }

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            refreshView()
            updateBanner()
            super.handleMessage(msg)
        }
    }

    /**
     * 更新广告
     */
    private fun updateBanner() {
        if (view != null && this@StandardHomeFragment.activity != null) {
            AdvertisUtil.setAdvertisView(this@StandardHomeFragment.activity!!, "HomePage_Banner",
                    view!!.div_advertis_banner,
                    AdvertisConfigureBean(AdvertisConfigureBean.ShowType.LoopPlayback).apply {
                        defaultImg = R.drawable.default_loading_icon
                        pointSelectedRes = R.drawable.dot_selected_standard
                        pointUnSelectedRes = R.drawable.dot_unselected_standard
                        pointInImage = false
                        pointGroupBg = R.color.white
                    })
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshView() {
        if (view != null && this@StandardHomeFragment.activity != null){
            if (UserManager.getInstance().isLoginStatus) {
                view!!.iv_title_login.visibility = View.GONE
                view!!.tv_title_logout.visibility = View.VISIBLE
            } else {
                view!!.iv_title_login.visibility = View.VISIBLE
                view!!.tv_title_logout.visibility = View.GONE
                dynamicRedPoints = null
            }

            updateDynamic()
        }
    }

    private fun initTitle() {
        val area = GStandardManager.getConfig()?.appInfo?.area
        view!!.tv_title.text = String.format(getString(R.string.app_name_full_standard), area)
        view!!.iv_title_login.setOnClickListener(this@StandardHomeFragment)
        view!!.tv_title_logout.setOnClickListener(this@StandardHomeFragment)
        view!!.iv_title_more.setOnClickListener(this@StandardHomeFragment)
    }

    private fun initDynamic() {
        DynamicEvent.getInstance().setGridViewResIdByTag("HomePage_Common",
                R.layout.nine_grid_line_standard)
        DynamicEvent.getInstance().setGridItemViewResIdByTag("HomePage_Common",
                R.layout.nine_grid_item_custom_default_standard)
        if (UserManager.getInstance().isLoginStatus) {
            dynamicRedPoints = PreferencesStandardManager.getInstance().redPointList
        }
    }

    fun updateDynamic() {
        updateDynamicView()
        mPresenter.iGetRedPoints()
    }

    fun updateDynamicView() {
        if (view != null && this@StandardHomeFragment.activity != null) {
            dynamicRenderListener = object : DynamicRenderListener {
                override fun setViews(adapter: DynamicAdapter?) {

                }

                override fun convert(holder: ViewHolder?, data: DynamicLayoutContentBean?, position: Int) {
                    holder?.getView<ImageView>(R.id.remind_image)?.visibility = View.GONE
                    holder?.getView<TextView>(R.id.unread_count_text)?.visibility = View.GONE
                    if (null != dynamicRedPoints) {
                        for (redpoint: RedPointBean in dynamicRedPoints!!) {
                            if (TextUtils.equals(data?.itemID, redpoint.itemId)) {
                                holder?.getView<TextView>(R.id.unread_count_text)?.visibility = View.VISIBLE
                                holder?.getView<TextView>(R.id.unread_count_text)?.text = redpoint.num
                            }
                        }
                    }
                }
            }
            DynamicUtil.setDynamicView(this@StandardHomeFragment.activity, "HomePage_Common", rootView.gv_home,
                    dynamicRenderListener, true)
        }
    }

    override fun iGetRedPointsSuccess(redPoints: MutableList<RedPointBean>) {
        dynamicRedPoints = redPoints
        updateDynamicView()
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        handler.sendEmptyMessageDelayed(1, 200)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_title_login -> {
                SMGAnalyticsManager.onEvent(this@StandardHomeFragment.activity!!, "gstandard_click_home_login")
                GStandardLoginUtil.showLogin(this@StandardHomeFragment.activity!!)
            }
            R.id.tv_title_logout -> {
                SMGAnalyticsManager.onEvent(this@StandardHomeFragment.activity!!, "gstandard_click_home_logout")
                TalvoniaAlertDialog(this@StandardHomeFragment.activity, TalvoniaAlertDialog.CONFIRM)
                        .setContent("是否退出登录？")
                        .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                            override fun onClickPositive() {
                                GStandardLogoutUtil.logout(this@StandardHomeFragment.activity!!, true, object : GStandardLogoutUtil.ILogoutListener {
                                    override fun iLogoutResult(logoutResult: Boolean) {

                                    }
                                })
                            }

                            override fun onClickNegative() {

                            }

                        }).show()
            }
            R.id.iv_title_more -> {
                SMGAnalyticsManager.onEvent(this@StandardHomeFragment.activity!!, "gstandard_click_home_more")
                val items = ArrayList<PopupDataBean>()
                items.add(PopupDataBean("搜索", "search", R.drawable.icon_title_search_standard,
                        if (GStandardManager.useModularFilterSearch)
                            "smg://standard/standardsearch/newsearchdynamic"
                        else
                            "smg://standard/standardsearch/searchdynamic"))
                items.add(PopupDataBean("扫一扫", "scan", R.drawable.icon_title_scan_standard, ""))
                PopupFilterOptions.show(this@StandardHomeFragment.activity!!, items,
                        object : PopupFilterOptions.ItemClickListener {
                            override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                                when (data.id) {
                                    "search" -> {
                                        SMGAnalyticsManager.onEvent(this@StandardHomeFragment.activity!!, "gstandard_click_home_more_search")
                                        SMGRouterManager.getInstance().onAction(Uri.parse(data.path))?.navigation()
                                    }
                                    "scan" -> {
                                        scan()
                                    }
                                }
                            }
                        }) {
                    it.showAsDropDown(this@StandardHomeFragment.view!!.iv_title_more, -100, 0)
                }
            }
        }
    }

    private fun scan() {
        SmgPermission.with(this@StandardHomeFragment.activity!!).runTime()
                .needRequestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(object : GrantedCallBack {
                    override fun granted() {
                        SMGAnalyticsManager.onEvent(this@StandardHomeFragment.activity!!, "gstandard_click_home_more_scan")
                        ScanResultManager.getInstance().onStartScan(this@StandardHomeFragment.activity, "", true, "1", "0")
                    }

                }).request()

    }

}
