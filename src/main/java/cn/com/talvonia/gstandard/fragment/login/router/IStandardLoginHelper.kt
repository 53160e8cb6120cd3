/*
 * Two ways to show an optional tip string: as a dialog or as a toast.
 */
package cn.com.talvonia.gstandard.fragment.login.router

interface IStandardLoginHelper {

    fun showDialog(baseTipStr: String?);

    fun showToast(baseTipStr: String?)
}
