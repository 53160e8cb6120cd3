package cn.com.talvonia.gstandard.common.init.bean

//登录模块路由
class LoginRouterBean(
        var requestLoginCode: String,
        //登录身份和数据相关
        var requestLoginIdentity: String,
        var requestLogin: String,
        //跳转到其它页面
        var loginPageOtherRouter: String
)
