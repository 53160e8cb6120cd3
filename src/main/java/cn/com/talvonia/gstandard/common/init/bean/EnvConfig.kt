/*
 * Collects the data needed to switch environments: the keys to switch, one EnvConfigBean per
 * environment mapping keys to addresses, and the current envType. Every new instance already has
 * the BaseAddress and ConfigPlatformAddress keys. addOriginEnvAddress fills those two keys for one
 * environment, while addEnv accepts any map. checkParam reports whether all three parts are
 * present.
 */
package cn.com.talvonia.gstandard.common.init.bean

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean

class EnvConfig {

    val configBeanKeys: MutableList<String> = mutableListOf()
    /**
     * Reading envType before it is assigned throws, so checkParam tests it with isInitialized
     * first.
     */
    lateinit var envType: String
    val data: ArrayList<EnvConfigBean> = ArrayList()


    /**
     * 环境切换时，会根据 [configBeanKeys] 来进行切换，这里可以添加key ，默认添加了 [BASE_ADDRESS]，[CONFIG_PLATFORM_ADDRESS]
     * @param key 根据业务的需求添加
     */
    fun addKey(key: String) { configBeanKeys.add(key) }

    /**
     * This runs on construction, so a new instance already holds two keys, and calling addKey
     * again with either name adds a duplicate.
     */
    init {
        addKey(BASE_ADDRESS)
        addKey(CONFIG_PLATFORM_ADDRESS)
    }

    /**
     * 添加环境地址，[BASE_ADDRESS]
     * @param envType 环境类型，例如测试，预发，生产
     * @param baseAddress  baseUrl
     * @param configAddress  configUrl
     */
    fun addOriginEnvAddress(
        envType: String, baseAddress: String,
        configAddress: String
    ) {
        addEnv(envType, hashMapOf(
            Pair(BASE_ADDRESS ,baseAddress),
            Pair(CONFIG_PLATFORM_ADDRESS, configAddress)))
    }

    /**
     * 添加
     * @param envType 环境类型，例如测试，预发，生产
     * @param value 具体[configBeanKeys]对应的环境地址
     */
    fun addEnv(
        envType: String,
        value: HashMap<String, String>,
    ) {
        // Each call appends a new entry, so adding the same envType twice keeps both entries in
        // data.
        EnvConfigBean().apply {
            this.envType = envType
            this.value = value
        }.also { data.add(it) }
    }

    internal companion object {

        /**
         *  [CONFIG_PLATFORM_ADDRESS] 表示地址接口url
         */
        const val CONFIG_PLATFORM_ADDRESS = "ConfigPlatformAddress"

        /**
         * [BASE_ADDRESS] base 环境配置
         *
         */
        const val BASE_ADDRESS = "BaseAddress"
    }


    // 配置项、环境数据和当前环境类型都已设置时才算完整
    internal fun checkParam() :Boolean {
        // A new instance with one addOriginEnvAddress call still returns false until envType is
        // assigned, because keys and data are already non-empty.
        return configBeanKeys.isNotEmpty() && data.isNotEmpty() && this::envType.isInitialized
    }
}
