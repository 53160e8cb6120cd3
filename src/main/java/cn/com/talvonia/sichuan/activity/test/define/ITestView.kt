/*
 * View contract for the test screen; adds nothing beyond IViewBase.
 */
package cn.com.talvonia.sichuan.activity.test.define

import com.app.baseframework.base.mvp.define.IViewBase

interface ITestView : IViewBase {
}
