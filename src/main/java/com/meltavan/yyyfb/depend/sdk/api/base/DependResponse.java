/*
 * Plain data holder for a server reply: numeric code, datagram, message, and encrypt and zip
 * codes.
 */
package com.meltavan.yyyfb.depend.sdk.api.base;

public class DependResponse {
    public int code;
    public String datagram;
    public String msg;
    public String encryptCode;
    public String zipCode;
}
