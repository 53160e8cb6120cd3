package cn.com.talvonia.smgoptimusprime.kit.changeenv

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

/**
 * Holds the configured environments and which one is current; initConfig must run first.
 */
object ChangeEnvConfigManager {

    private var mCurrentEnvType = ""
    private val envConfigBeanList: ArrayList<EnvConfigBean> = ArrayList()
    var changeEnvCallback: ChangeEnvCallback? = null

    /**
     * An env not found in data falls back to the first entry, which becomes selected; with empty
     * data, env is kept as given.
     */
    fun initConfig(configBeanKeys: List<String>, data: ArrayList<EnvConfigBean>, env: String) {
        mCurrentEnvType = env
        envConfigBeanList.clear()
        envConfigBeanList.addAll(data)

        if (envConfigBeanList.size > 0) {
            if (!hasAppEnv(mCurrentEnvType)) {
                mCurrentEnvType = envConfigBeanList[0].envType
                envConfigBeanList[0].isSelected = true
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
