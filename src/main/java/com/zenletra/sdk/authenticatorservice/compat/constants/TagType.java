package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * TLV tags of the IFAA messages. Tags up to 0x8000 hold other TLVs (TLV.isDirectory); the first tag of a TA registration answer is 3, of an authentication answer 7.
 */
public enum TagType {
    TAG_KRD(0x0001),
    TAG_REG_RESPONSE(0x0003),
    TAG_SIGNED_DATA(0x0005),
    TAG_AUTH_RESPONSE(0x0007),
    TAG_AUTH_VERSION(0x8001),
    TAG_TOKEN(0x8002),
    TAG_CHALLENGE(0x8003),
    TAG_DEVICE_ID(0x8004),
    TAG_AUTH_TYPE(0x8005),
    TAG_REG_TYPE(0x8006),
    TAG_REGINFO(0x8007),
    TAG_AUTHINFO(0x8008),
    TAG_LEVEL(0x8009),
    TAG_KEY_TYPE(0x800A),
    TAG_PUB_ALG_ENCODE(0x800B),
    TAG_PUBKEY(0x800C),
    TAG_SIGN_ALGORITHM(0x800D),
    TAG_SIGNATURE(0x800E),
    TAG_CERT_ALG_ENCODE(0x800F),
    TAG_CERT_CHAIN(0x8010),
    TAG_AUTH_DATA(0x8011),
    TAG_REG_DATA(0x8012),
    TAG_DEREG_DATA(0x8013);

    private final int value;

    TagType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
