/*
 * Lists biometric kinds, each with a distinct power-of-two code, so that several kinds can be
 * combined in one bit mask.
 */
package com.valmeza.ifaa;

public enum IFAAAuthTypeEnum {
    AUTHTYPE_FINGERPRINT(1),    // 指纹
    AUTHTYPE_IRIS(2),           // 虹膜
    AUTHTYPE_FACE(4),           // 人脸
    AUTHTYPE_HARDWARE_IC(8),    // 主机端IC卡
    AUTHTYPE_IN_SCREEN_FINGERPRINT(16); // 屏内指纹

    private final int value;

    IFAAAuthTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
