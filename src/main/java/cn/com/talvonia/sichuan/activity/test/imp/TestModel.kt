/*
 * Empty model for the test screen that keeps the presenter which created it.
 */
package cn.com.talvonia.sichuan.activity.test.imp

import cn.com.talvonia.sichuan.activity.test.define.ITestModel
import cn.com.talvonia.sichuan.activity.test.define.ITestPresenter

class TestModel(private val presenter: ITestPresenter) : ITestModel {

}
