/*
 * Declares an empty singleton object that holds no members or state.
 */
package cn.com.talvonia.sclogin.fragment.login.util

object SCLoginSceneUtil {
}
