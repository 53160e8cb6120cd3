package cn.com.talvonia.gstandard.common.init.bean

//路由
class RouterBean(
        var mainPage: String,
        var login: String,
        var logout: String,
        var web: String,
        var loginRequest: String,
        var face: String?,
        //登录模块路由
        var loginModule: LoginRouterBean
)
