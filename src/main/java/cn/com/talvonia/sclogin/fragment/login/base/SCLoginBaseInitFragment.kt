/*
 * Runs lazyLoad once per view lifetime, on the first resume that finds a view.
 */
package cn.com.talvonia.sclogin.fragment.login.base

import android.content.Context
import cn.com.talvonia.sclogin.common.base.SCLoginBaseFragment

/**
 * 登录 TAB 页的基类：页面第一次显示（onResume，ViewPager 只 resume 当前页）时调用一次 [lazyLoad]，
 * 视图重建后再显示时再调用一次。
 */
abstract class SCLoginBaseInitFragment : SCLoginBaseFragment() {

    /**
     * Reset in onDestroyView, so a rebuilt view loads again on its next resume.
     */
    private var isLoaded = false

    /** 宿主 Activity（onAttach 后有值） */
    var mContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * 页面第一次显示时的初始化（验证码、上次登录信息、指纹登录等）
     */
    abstract fun lazyLoad()

    override fun onResume() {
        super.onResume()
        // The view check keeps lazyLoad from running on a resume that has no view.
        if (!isLoaded && view != null) {
            isLoaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }
}
