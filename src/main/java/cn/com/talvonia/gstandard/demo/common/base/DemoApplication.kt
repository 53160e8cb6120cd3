/*
 * Sets up the application when the process starts. onCreate runs the init steps in a fixed order,
 * registers the demo account and company bean classes with the user manager, and shows a toast
 * whenever the background check fires. GStandard setup passes two JSON file names and a
 * non-release build bean, then configures a debug tool panel with two switchable server
 * environments whose URLs come from system properties. MultiDex is installed in attachBaseContext,
 * which runs before onCreate.
 */
package cn.com.talvonia.gstandard.demo.common.base

import android.content.Context

import androidx.multidex.MultiDex

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.init.bean.DebugToolPanelConfig
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean
import cn.com.talvonia.gstandard.common.utils.CheckAppBackgroundUtil
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoCompanyBean

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication
import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class DemoApplication : AppBaseApplication() {
    override fun onCreate() {
        super.onCreate()

        initDynamic()
        initGStandard()
        initWeb()
        initRouter()
        // Passes the bean classes rather than instances as the default account and company types.
        UserManager.getInstance().setDefaultAccoutBean(DemoAccountBean::class.java)
        UserManager.getInstance().setDefaultCompamyBean(DemoCompanyBean::class.java)

        // Application@ is only a label on the expression, so the argument is this application; the
        // lambda shows the same fixed toast each time it runs.
        CheckAppBackgroundUtil.checkAppBackGround(Application@this) {
            ToastTools.showLazzToast("后台")
        }
    }

    /**
     *   GStandard的初始化
     */
    private fun initGStandard() {

        // Assigned before init is called, so anything init reads from this flag already sees true.
        GStandardManager.useModularFilterSearch = true
        // apply sets isRelease to false on the build bean after it is constructed, so init
        // receives a non-release build.
        GStandardManager.init(
            Application@ this,
            "GStandardDemoTest.json",
            "GStandardDemoDynamicData.json",
            GStandardBuildBean("", "").apply { isRelease = false }
        )

        GStandardManager.initDebugTool(DebugToolPanelConfig(this).apply {
            envConfig {
                // 初始化头部地址: servers on this machine, moved by the settings
                // gstandard.demo.debug.url and gstandard.demo.release.url
                val debugUrl = System.getProperty("gstandard.demo.debug.url", "http://127.0.0.1:18080")
                val releaseUrl = System.getProperty("gstandard.demo.release.url", "http://127.0.0.1:18081")
                // When a property is unset, the URL falls back to a loopback server, on port 18080
                // for debug and 18081 for release; each URL is passed twice, so both address slots
                // of an environment point at the same server.
                addOriginEnvAddress("debug", debugUrl, debugUrl)
                addOriginEnvAddress("release", releaseUrl, releaseUrl)

                // Both callbacks return false for every item they receive.
                onChangeEnvCallBack(object : ChangeEnvCallback {
                    //环境切换回调
                    override fun onChangeEnv(changeEnvItem: EnvConfigBean): Boolean {
                        return false
                    }

                    //环境重置回调
                    override fun onResetEnv(changeEnvItem: EnvConfigBean): Boolean {
                        return false
                    }
                })
                // Selects the entry named debug, the first of the two added above.
                envType = "debug"
            }
        })
    }

    /**
     *    初始化H5
     */
    private fun initWeb() {}

    /**
     * 动态化框架初始化
     */
    private fun initDynamic() {}

    /**
     * 路由初始化
     */
    private fun initRouter() {}
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex here lets classes in secondary dex files load before onCreate runs
        // any init code.
        MultiDex.install(this);
    }
}
