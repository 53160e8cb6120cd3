/*
 * Registers a fixed table of ARouter routes at runtime instead of from generated route classes.
 * register() first adds ARouter's own generated arouter group. It then groups the table by the
 * first path segment and adds one group per segment. Each group's loader resolves every class by
 * name and puts a RouteMeta for it into ARouter's route map.
 */
package com.talvonia.smgrouter

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * 路由表：代码里打开的 ARouter 路径（smg…:// Uri 的 path）及其页面/服务。
 * ARouter 通常从 APK 的 dex 里读取生成的路由表，这里按组加入（LogisticsCenter.addRouteGroupDynamic）。
 * 类按名字加载，尚未编入的类跳过。
 */
object SMGRouteTable {

    private const val AROUTER_GROUP = "arouter"
    /**
     * This name must match the group class ARouter generates for its own services; if that class
     * is absent, Class.forName throws out of register.
     */
    private const val AROUTER_GROUP_CLASS = "com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter"

    /**
     * type defaults to an activity. params maps extra names to TypeKind ordinals so ARouter knows
     * how to put each value, and stays null for routes without typed extras.
     */
    private class Route(val path: String, val className: String, val type: RouteType = RouteType.ACTIVITY,
                        val params: Map<String, Int>? = null)

    /**
     * Each path needs at least two segments, because its first segment becomes the group name.
     */
    private val routes = listOf(
            Route("/scan/capture", "com.talvonia.bundle.scan.CaptureActivity"),
            Route("/dynamicmodule/more", "cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity",
                    params = mapOf("DYNAMIC_KEY_DATAID" to TypeKind.STRING.ordinal)),
            Route("/standardsearch/searchdynamic", "cn.com.talvonia.gstandard.activity.searchdynamic.imps.StandardSearchDynamicActivity"),
            Route("/standardsearch/newsearchdynamic", "cn.com.talvonia.gstandard.activity.searchdynamic.imps.StandardNewSearchDynamicActivity"),
            Route("/xtqm/login", "cn.com.talvonia.gstandard.activity.login.XtqmLoginActivity"),
            Route("/sclogindemo/sclogin/main", "cn.com.talvonia.sclogin.demo.activity.main.MainDemoActivity"),
            Route("/sclogindemo/sclogin/account/login", "cn.com.talvonia.sclogin.demo.activity.login.imps.SCLoginDemoActivity"),
            Route("/sclogindemo/sclogin/account/login/request", "cn.com.talvonia.sclogin.demo.activity.login.imps.CtrlLoginDemoImp",
                    RouteType.PROVIDER),
            // the gstandard demo's config (assets/GStandardDemoTest.json, router)
            Route("/gstandarddemo/main", "cn.com.talvonia.gstandard.demo.activity.main.MainDemoActivity"),
            Route("/gstandarddemo/account/login", "cn.com.talvonia.gstandard.demo.activity.login.imps.LoginDemoActivity"),
            Route("/gstandarddemo/account/login/request", "cn.com.talvonia.gstandard.demo.activity.login.imps.CtrlLoginDemoImp",
                    RouteType.PROVIDER),
            // the app's config (assets/SiChuanTaxSMG.json, router)
            Route("/sichuan/main", "cn.com.talvonia.sichuan.activity.main.MainActivity",
                    params = mapOf("isCheckTabEvent" to TypeKind.STRING.ordinal, "CheckTabEvent" to TypeKind.STRING.ordinal)),
            Route("/sichuan/account/login", "cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity"),
            Route("/sichuan/account/login/request", "cn.com.talvonia.sichuan.activity.system.login.imps.CtrlLoginImp",
                    RouteType.PROVIDER),
            Route("/sichuan/face/provider", "cn.com.talvonia.sichuan.common.js.SmgIntegratedFaceProviderImpl", RouteType.PROVIDER),
            // the app's code (DynamicRouterInterceptor, the JS camera calls) and the Mine layout
            Route("/accountlogin/login", "cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity"),
            Route("/mine/biometricSet", "cn.com.talvonia.sichuan.activity.auth.FingerprintSettingActivity"),
            Route("/mine/personDetail", "cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps.PersonDetailActivity"),
            Route("/camera/idcard", "cn.com.talvonia.sichuan.activity.camera.idcard.CameraIDCardActivity",
                    params = mapOf("tips" to TypeKind.STRING.ordinal)),
            Route("/camera/certify", "cn.com.talvonia.sichuan.activity.camera.certify.CameraCertifyActivity",
                    params = mapOf("tips" to TypeKind.STRING.ordinal))
    )

    /**
     * 在 ARouter.init 之前调用：init 时取 ARouter 自身的拦截器服务，其路由组也在这里加入。
     */
    fun register() {
        LogisticsCenter.addRouteGroupDynamic(AROUTER_GROUP,
                Class.forName(AROUTER_GROUP_CLASS).getConstructor().newInstance() as IRouteGroup)
        // The group key is the text between the first and second slash. For example, /scan/capture
        // goes to group scan, and /sichuan/main and /sichuan/face/provider both go to sichuan. A
        // path without a second slash makes indexOf return -1 and substring throw.
        routes.groupBy { it.path.substring(1, it.path.indexOf('/', 1)) }.forEach { (group, list) ->
            LogisticsCenter.addRouteGroupDynamic(group, IRouteGroup { atlas ->
                for (route in list) {
                    val destination = try {
                        // A class missing from the build skips only this route; the rest of the
                        // group still loads.
                        Class.forName(route.className)
                    } catch (e: ClassNotFoundException) {
                        continue
                    }
                    // -1 is passed as the route's priority and Int.MIN_VALUE as its extra field.
                    atlas[route.path] = RouteMeta.build(route.type, destination, route.path, group, route.params, -1, Int.MIN_VALUE)
                }
            })
        }
    }
}
