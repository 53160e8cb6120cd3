/*
 * Holds two flags for whether the register and forgot-password views are shown.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginViewsShowHideBean(var isShowRegister: Boolean, var isShowForgetPwd: Boolean)
