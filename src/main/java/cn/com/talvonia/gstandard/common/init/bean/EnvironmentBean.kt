package cn.com.talvonia.gstandard.common.init.bean

//环境
class EnvironmentBean(
        var baseUrl: String
)
