/*
 * Holds one event as strings: type, time, page and its user, account, customer, agent and session
 * IDs; only eventId and params may be null.
 */
package cn.com.talvonia.smganalytics.renvonia.request.bean

data class Analytics17WinBizNewBean(
    var eventType: String,
    // 事件唯一ID
    var eventId: String?,
    // 事件触发时间
    var time: String,
    var params: Map<String, String>?,
    // 当前用户ID
    var userUuid: String,
    // 当前用户的账号ID
    var accountId: String,
    // 当前用户的客户ID
    var customerId: String,
    // 当前用户的代理ID
    var agentId: String,
    var sessionId: String,
    // 事件触发的页面ID
    var eventPageId: String
)
