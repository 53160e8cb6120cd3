package cn.com.talvonia.smgauth

import java.io.Serializable

/**
 * Serializable, so this config can be put into a Bundle or Intent extra.
 */
data class AuthPageConfigBean(var canBack:Boolean,var authType:String,var isFingerWithDialog:Boolean):Serializable{
    /*
     * canBack 鉴权页是否允许返回
     * authType 鉴定类型（手势加指纹 还是 单独指纹）
     * AuthUtil.AUTH_TYPE_FINGER_AND_GESTURE
     * AuthUtil.AUTH_TYPE_FINGER
     * isFingerWithDialog  是否开启指纹弹框鉴权
     * */
}
