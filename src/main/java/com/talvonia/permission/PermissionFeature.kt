/*
 * Describes a chainable permission request. Every setter returns the builder, so callbacks, tip
 * text, tip visibility and queue auto-advance are all set before request() starts it.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

interface PermissionFeature {
    /**
     * 是否自动拉取下一个。若为false。则需要手动调用分发器的scheduleNext方法
     * 来拉起队列中的任务
     */
    fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature

    /**
     * 已授权时回调
     */
    fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature

    /**
     * 被拒绝时
     */
    fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature

    /**
     * 配置提示文案
     */
    fun setTip(tipInfo: TipInfo): PermissionFeature

    /**
     * 是否显示提示
     */
    fun showTip(isShowTip: Boolean): PermissionFeature

    /**
     * 请求权限
     */
    fun request()
}
