/*
 * Declares the empty model contract of the test screen.
 */
package cn.com.talvonia.sichuan.activity.test.define

interface ITestModel {
}
