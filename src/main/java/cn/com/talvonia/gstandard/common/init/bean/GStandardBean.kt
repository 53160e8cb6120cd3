/*
 * Groups app info, environment, config platform and router settings into one data object.
 */
package cn.com.talvonia.gstandard.common.init.bean

data class GStandardBean(
        var appInfo: AppInfoBean,
        var environment: EnvironmentBean,
        var configPlatform: ConfigPlatformBean,
        var router: RouterBean
)
