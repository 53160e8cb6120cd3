package cn.com.talvonia.smganalytics.renvonia.request

//环境
enum class AnalystEnvironment {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    TEST,//测试环境
    RELEASE,// 生产环境
    PRE  //预览环境
}
