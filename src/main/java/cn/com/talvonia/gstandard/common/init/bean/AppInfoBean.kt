/*
 * Holds app identity settings: business name, region code, its English abbreviation, and the
 * scheme for external launch.
 */
package cn.com.talvonia.gstandard.common.init.bean

class AppInfoBean(
    /**
     * 业务名称
     */
    var appName:String,
    /**
     * 区域编码
     */
    var area:String,
    /**
     * 区域的英文缩写
     */
    var areaEnglish:String,
    /**
     * 外部拉起应用的 APP_SCHEME
     */
    var appScheme:String)
