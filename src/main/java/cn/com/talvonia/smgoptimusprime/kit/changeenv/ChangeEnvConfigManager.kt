package cn.com.talvonia.smgoptimusprime.kit.changeenv

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

/**
 * Holds the configured environments and which one is current; initConfig must run first.
 */
object ChangeEnvConfigManager {

    private var mCurrentEnvType = ""
    private val envConfigBeanList: ArrayList<EnvConfigBean> = ArrayList()
    private val configBeanKeys: ArrayList<String> = ArrayList()
    private var changeEnvCallback: ChangeEnvCallback? = null

    fun setChangeEnvCallback(callback: ChangeEnvCallback?) {
        changeEnvCallback = callback
    }

    /**
     * An env not found in data falls back to the first entry, which becomes selected; with empty
     * data, env is kept as given.
     */
    fun initConfig(configBeanKeys: List<String>, data: ArrayList<EnvConfigBean>, env: String) {
        mCurrentEnvType = env
        this.configBeanKeys.clear()
        this.configBeanKeys.addAll(configBeanKeys)
        envConfigBeanList.clear()
        envConfigBeanList.addAll(data)

        if (envConfigBeanList.size > 0) {
            if (!hasAppEnv(mCurrentEnvType)) {
                mCurrentEnvType = envConfigBeanList[0].envType
                envConfigBeanList.forEachIndexed { i, item -> item.isSelected = i == 0 }
            } else {
                for (item in envConfigBeanList) {
                    item.isSelected = item.envType == mCurrentEnvType
                }
            }
        }
    }

    fun getCurrentEnvType(): String = mCurrentEnvType

    /**
     * Returns the first entry when none matches; throws if initConfig gave no entries.
     */
    fun getCurrentEnvItem(): EnvConfigBean{
        return envConfigBeanList.filter {
            it.envType == mCurrentEnvType
        }.firstOrNull()?:envConfigBeanList[0]
    }

    /**
     * 切换环境: selects the entry of [envType] and hands it to the callback. Returns false, and
     * changes nothing, when no entry has that type.
     */
    fun changeEnv(envType: String): Boolean {
        if (!hasAppEnv(envType)) return false
        mCurrentEnvType = envType
        for (item in envConfigBeanList) {
            item.isSelected = item.envType == envType
        }
        changeEnvCallback?.onChangeEnv(getCurrentEnvItem())
        return true
    }

    /**
     * 重置环境: back to the first entry, handed to the callback's onResetEnv.
     */
    fun resetEnv(): Boolean {
        if (envConfigBeanList.isEmpty()) return false
        mCurrentEnvType = envConfigBeanList[0].envType
        for (item in envConfigBeanList) {
            item.isSelected = item.envType == mCurrentEnvType
        }
        changeEnvCallback?.onResetEnv(getCurrentEnvItem())
        return true
    }

    /**
     * The current environment's address for one of the config keys; null for a key the config
     * doesn't name or an environment without it.
     */
    fun getCurrentEnvValue(key: String): String? {
        if (!configBeanKeys.contains(key) || envConfigBeanList.isEmpty()) return null
        return getCurrentEnvItem().value[key]
    }

    /**
     * 是否有 该环境配置项
     */
    fun hasAppEnv(type: String): Boolean {
        envConfigBeanList.filter {
            type == it.envType
        }.forEach {
            return true
        }
        return false
    }


}
