/*
 * Model contract: sends the fingerprint switch setting with the kqbz flag and a device ID.
 */
package cn.com.talvonia.sichuan.activity.auth.define

interface IFingerprintSettingModel {

    //指纹开关设置相关接口
    fun fingerprintSwitchSetting(kqbz : String,deviceId: String)
}
