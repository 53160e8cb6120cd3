package com.zenletra.sdk.authenticatorservice.common.ta;

/**
 * Command ids sent to the IFAA TA (numbered as the authenticator operations).
 */
public class TACommands {

    public static final int COMMAND_GETDEVICEID = 1;
    public static final int COMMAND_REG = 2;
    public static final int COMMAND_AUTH = 3;
    public static final int COMMAND_DEREG = 4;
}
