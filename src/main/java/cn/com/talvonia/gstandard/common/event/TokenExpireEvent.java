/*
 * Immutable EventBus payload with the expiry message and the tag of the request that hit it.
 * GStandardMvpBaseModel posts it just before reporting that request as failed.
 */
package cn.com.talvonia.gstandard.common.event;

/**
 * 登录认证（token）过期的事件：请求结果被判定为过期时发出，主页收到后弹出登录
 */
public class TokenExpireEvent {

    /**
     * 过期提示语
     */
    private final String message;
    /**
     * 发起请求的标识
     */
    private final String tag;

    public TokenExpireEvent(String message, String tag) {
        this.message = message;
        this.tag = tag;
    }
}
