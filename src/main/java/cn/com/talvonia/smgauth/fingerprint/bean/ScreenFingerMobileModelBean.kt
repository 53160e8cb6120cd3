/*
 * Holds a device brand and model pair as mutable, non-null strings.
 */
package cn.com.talvonia.smgauth.fingerprint.bean

class ScreenFingerMobileModelBean(var brand:String,var model:String)
