/*
 * Two hooks, each given the environment entry picked by a change or a reset, each returning a
 * Boolean.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean

/**
 * 切换环境 回调
 */
interface ChangeEnvCallback {
    fun onChangeEnv(changeEnvItem: EnvConfigBean): Boolean

    fun onResetEnv(changeEnvItem: EnvConfigBean): Boolean
}
