/*
 * Settings for the debug tool panel, holding the Application, an optional environment-switch
 * callback and an EnvConfig built by a DSL block. Both internal fields stay null until their
 * setter runs.
 */
package cn.com.talvonia.gstandard.common.init.bean

import android.app.Application

import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

class DebugToolPanelConfig( val app: Application) {

    //开关环境时的回调
    internal var onChangeEnvCallback: ChangeEnvCallback? = null

    internal var envConfig: EnvConfig? = null

    fun envConfig(block: (EnvConfig.() -> Unit)) {
        val config = EnvConfig()
        block(config)
        envConfig = config
    }
    fun onChangeEnvCallBack(callBack: ChangeEnvCallback) { onChangeEnvCallback = callBack }
}
