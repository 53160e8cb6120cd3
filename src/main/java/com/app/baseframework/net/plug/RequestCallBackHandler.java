package com.app.baseframework.net.plug;

/**
 * Upload progress callback; its return value decides whether sending goes on.
 */
public interface RequestCallBackHandler {
    /**
     * 上传数据时更改进度
     * @param count 总数
     * @param current 当前进度
     * @param done 是否完成
     * @return 是否取消上传 返回true继续上传，返回false中止上传
     */
    public boolean updateProgress(long count, long current, boolean done);
}
