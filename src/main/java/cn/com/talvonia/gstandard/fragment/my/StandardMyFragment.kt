/*
 * Builds the "my" page from two parts: a header card that reflects login state and user type, and
 * a dynamic layout for the "Mine" tag inside gv_me. initView fills the card from UserManager. A
 * logged-in user sees their name with a type suffix, and the card opens a detail web page only
 * when the online configs hold a non-empty value for that user type's key. A logged-out user sees
 * the app name formatted with the configured area, and the card opens login. A LogInOutEvent
 * schedules refreshView 300 ms later; this reruns initView only, so the dynamic part is not
 * rebuilt.
 */
package cn.com.talvonia.gstandard.fragment.my

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.talvonia.bundle.account.bean.AccountBean

import kotlinx.android.synthetic.main.fragment_my_standard.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardMyFragment : GStandardBaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
                inflater,
                container,
                savedInstanceState,
                R.layout.fragment_my_standard
        )
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        initDynamicData()
    }

    private fun initDynamicData() {
        //注册自定义的列表项布局
        DynamicEvent.getInstance().setListItemViewResIdByTag("Mine", R.layout.item_list_section_standard)

        // Runs once per view creation; refreshView does not call it again.
        DynamicUtil.setDynamicView(
                activity,
                "Mine",
                rootView.findViewById<RelativeLayout>(R.id.gv_me),
                true
        )
    }

    fun refreshView() {
        // Events can still arrive after the view is destroyed, since registration lasts until
        // onDestroy. initView touches the view's widgets, so it must not run without a view.
        if (view == null) {
            return
        }
        initView()
    }

    private fun initView() {
        // Every branch sets both the arrow's visibility and the card's listener, so a later call
        // after a login change fully overwrites the previous state.
        if (UserManager.getInstance().isLoginStatus) {
            // Assumes the current user object is an AccountBean.
            val user = UserManager.getInstance().currentUser as AccountBean
            var userName = user.name
            var onlineParamsKey = ""
            var defaultUrl = ""
            // The company check comes first. A user who is neither company nor person keeps the
            // bare name, with the arrow hidden and the card not clickable.
            if (GStandardUserTypeUtil.isCompany()) {
                userName = "$userName(企业)"
                onlineParamsKey = "UserInfo_Enterprise"
                defaultUrl = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT
                // Example: if an online config entry has key "UserInfo_Enterprise" and a non-empty
                // value, the arrow shows and a tap opens the page. If the key is missing or its
                // value is empty, the arrow is hidden and the listener is cleared.
                if (hasMeDetail(onlineParamsKey)) {
                    iv_myinfo_more.visibility = View.VISIBLE
                    me_card.setOnClickListener {
                        openWeb(defaultUrl, onlineParamsKey)
                        SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_me_userInfo")
                    }
                } else {
                    iv_myinfo_more.visibility = View.GONE
                    me_card.setOnClickListener(null)
                }
            } else if (GStandardUserTypeUtil.isPersonRealname() || GStandardUserTypeUtil.isPersonUnRealname()) {
                userName = "$userName(个人)"
                onlineParamsKey = "UserInfo_Personal"
                defaultUrl = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT
                if (hasMeDetail(onlineParamsKey)) {
                    iv_myinfo_more.visibility = View.VISIBLE
                    me_card.setOnClickListener {
                        openWeb(defaultUrl, onlineParamsKey)
                        SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_me_userInfo")
                    }
                } else {
                    iv_myinfo_more.visibility = View.GONE
                    me_card.setOnClickListener(null)
                }
            } else {
                iv_myinfo_more.visibility = View.GONE
                me_card.setOnClickListener(null)
            }
            tv_me_name.text = userName
            tv_me_loginstatus.text = "已登录"

        } else {
            // When logged out, the arrow is always shown and a tap opens login instead of a web
            // page.
            iv_myinfo_more.visibility = View.VISIBLE
            val area: String? =
                    GStandardManager.getConfig()?.appInfo?.area
            tv_me_name.text = String.format(
                    getString(R.string.app_name_full_standard),
                    area
            )
            tv_me_loginstatus.text = "未登录"
            me_card.setOnClickListener {
                GStandardLoginUtil.showLogin(activity as Context)
                SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_me_login")
            }
        }
    }

    /**
     * Scans linearly and returns true at the first entry whose key matches and whose value is
     * non-empty. A null list or no match gives false.
     */
    private fun hasMeDetail(onlineParamsKey: String): Boolean {
        val onlineConfigs = GStandardManager.getOnlineConfigs()
        if (onlineConfigs != null) {
            for (onlineConfig in onlineConfigs) {
                if (TextUtils.equals(onlineParamsKey, onlineConfig.onlineParamKey)
                        && !TextUtils.isEmpty(onlineConfig.onlineParamValue)) {
                    return true
                }
            }
        }
        return false
    }

    private fun openWeb(defaultUrl: String, onlineParamsKey: String) {
        // Uses the person-detail string as the page title, passing both the config key and the
        // default URL to the router.
        GStandardRouterUtil.openRouterOnlineParams(activity!!, getString(R.string.person_detail_standard), onlineParamsKey, defaultUrl, true)
    }


    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // Unlike the tax tab, this refreshes whether or not the fragment is hidden.
        handler.sendEmptyMessage(1)
    }

    /**
     * Each message posts refreshView 300 ms later on the creating thread's looper. The view check
     * inside refreshView covers a view destroyed during the delay.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({
                refreshView()
            }, 300)
            super.handleMessage(msg)
        }
    }


}
