/*
 * Presenter contract for the test screen; adds nothing beyond ICtrlBase.
 */
package cn.com.talvonia.sichuan.activity.test.define

import com.app.baseframework.base.mvp.define.ICtrlBase

interface ITestPresenter : ICtrlBase {
}
