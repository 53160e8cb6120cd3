package cn.com.talvonia.smganalytics

/**
 * 统一的用户信息统计bean
 */
data class AnalyticsUserInfoBean (
    var userUuid: String,//用户uuid
    var accountId: String,//账号id
    var customerId: String,//客户id
    var agentId: String//服务商id
)
