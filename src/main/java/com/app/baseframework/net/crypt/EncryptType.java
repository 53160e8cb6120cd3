/*
 * Declares two encryption type constants, DEC and HEX, with no behavior.
 */
package com.app.baseframework.net.crypt;

public enum EncryptType {
    DEC,
    HEX
}
