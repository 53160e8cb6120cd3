package com.talvonia.smgrouter

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 路由表：代码里打开的 ARouter 路径（smg…:// Uri 的 path）及其页面/服务。
 * ARouter 通常从 APK 的 dex 里读取生成的路由表，这里以 addRouteGroup 按组加入。
 * 类按名字加载，尚未编入的类跳过。
 */
object SMGRouteTable {

    private class Route(val path: String, val className: String, val type: RouteType = RouteType.ACTIVITY,
                        val params: Map<String, Int>? = null)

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
                    RouteType.PROVIDER)
    )

    fun register() {
        routes.groupBy { it.path.substring(1, it.path.indexOf('/', 1)) }.forEach { (group, list) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                for (route in list) {
                    val destination = try {
                        Class.forName(route.className)
                    } catch (e: ClassNotFoundException) {
                        continue
                    }
                    atlas[route.path] = RouteMeta.build(route.type, destination, route.path, group, route.params, -1, Int.MIN_VALUE)
                }
            })
        }
    }
}
