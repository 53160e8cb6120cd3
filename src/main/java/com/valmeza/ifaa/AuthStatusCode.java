package com.valmeza.ifaa;

/**
 * 认证状态码
 */
public enum AuthStatusCode {
    /**
     * 当前等待捏造传感
     */
    STATUS_WAITING_FOR_INPUT,
    /**
     * 当前正在捏造、
     * 此时需要UI等待状态、
     */
    STATUS_INPUTTING,
    /**
     * 当前验证不匹配
     */
    STATUS_NO_MATCH,
    /**
     * 用户取消
     */
    RESULT_CANCELED,
    /**
     * 超时
     */
    RESULT_TIMEOUT,
    /**
     * 系统认证模块锁定
     */
    RESULT_SYSTEMBLOCK,
    /**
     * 表示认证失败，但指纹仍存在，能继续输入
     */
    RESULT_FAIL,
    /**
     * 成功
     */
    RESULT_SUCCESS,
    /**
     * Carries no doc comment of its own; IFAAManager passes these constants to callers through
     * IFAACallback.onStatus.
     */
    RESULT_COMPLETED,
    /**
     * 降级
     */
    RESULT_FALLBACK,
    SEND_SMS
}
