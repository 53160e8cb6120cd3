/*
 * Presenter for the test screen that holds its view weakly and creates its own model, passing
 * itself in so the model can reach back.
 */
package cn.com.talvonia.sichuan.activity.test.imp

import cn.com.talvonia.sichuan.activity.test.define.ITestModel
import cn.com.talvonia.sichuan.activity.test.define.ITestPresenter
import cn.com.talvonia.sichuan.activity.test.define.ITestView

import com.app.baseframework.base.mvp.imp.SYBaseController

import java.lang.ref.WeakReference

class TestPresenter(view: ITestView) : ITestPresenter,SYBaseController() {
    /**
     * Held weakly so this presenter, which the activity owns, does not keep that activity alive.
     */
    private val mView = WeakReference(view)
    private val mModel: ITestModel = TestModel(this)
}
