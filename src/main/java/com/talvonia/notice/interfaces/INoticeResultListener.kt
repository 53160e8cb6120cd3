/*
 * Declares the callback that receives a NoticeBean when a notice request succeeds.
 */
package com.talvonia.notice.interfaces

import com.talvonia.notice.bean.NoticeBean

/**
 * 请求公告的结果回调
 */
interface INoticeResultListener {
     fun success(noticeBean: NoticeBean)
}
