/*
 * Plain mutable record whose fields are set directly.
 */
package com.app.baseframework.log;

/**
 * 一条日志:级别、标签、内容与时间(毫秒),由ILogFormat格式化.
 */
public class LogInfo {
    public int level;
    public String tag;
    public String message;
    public long time;
}
