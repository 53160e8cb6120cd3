package cn.com.talvonia.gstandard.demo.activity.login.imps

import android.os.Bundle

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.LoginStandardActivity
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.ViewRouterTypeMapping

import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class LoginDemoActivity : LoginStandardActivity() {


    /**
     * 返回带有路由集合和密码提示文字的企业端登录配置类对象
     *
     * @return CompanyLoginViewConfig
     */
    override fun getCompanyLoginViewConfig(): CompanyLoginViewConfig {
        // The route strings here match the enterprise branch of
        // CtrlLoginDemoImp.loginPageOtherRouter, so each entry leads to a handled action.
        val config = CompanyLoginViewConfig()

        val otherLoginConfig =
            arrayListOf<ViewRouterTypeMapping>()

        otherLoginConfig.add(
            ViewRouterTypeMapping(
                getString(R.string.xtqm_login),
                SMGRouterBox.SMGDynamicRouter
            )
        )

        otherLoginConfig.add(
            ViewRouterTypeMapping(
                getString(R.string.new_register_standard),
                "register"
            )
        )

        otherLoginConfig.add(
            ViewRouterTypeMapping(
                getString(R.string.forget_password_standard),
                "forgetPwd"
            )
        )

        config.mapper = otherLoginConfig
        config.pwdHint = getString(R.string.hint_enter_password_company_standard)
        return config
    }

    /**
     * 返回底部包含版权信息的 String 字符串
     *
     * @return String 底部展示的版权信息
     */
    override fun copyRight(): CharSequence? {
        return "版权所有：示例单位\n服务电话：000-0000000"
    }

    //角色选择界面为半屏选择界面
    override fun rolePageType(): String {
        return "half"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate is paired with unregistering in onDestroy, so events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this)//注册
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)//注销
    }


    //登录成功后关闭登录页
    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // Logout events are ignored; only a completed login closes the page.
        if (event.isLogin) {
            finish()
        }
    }


    /**
     * 登录验证码类型：短信与图片可切换
     *
     * @return String
     */
     override fun loginCodeType(): String {
        return "smsAndImage"
    }


}
