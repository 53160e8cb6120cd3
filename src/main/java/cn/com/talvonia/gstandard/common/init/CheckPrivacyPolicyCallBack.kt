/*
 * Single-method callback interface whose callBack takes no arguments and returns nothing.
 */
package cn.com.talvonia.gstandard.common.init

interface CheckPrivacyPolicyCallBack {
    fun callBack()
}
