/*
 * Sends the phone-change request and the SMS code request to the network.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define

interface IResetPhoneModel {
    fun resetPhoneOrCode(mobile: String, code: String)
    fun getCaptchCode(phone: String)
}
