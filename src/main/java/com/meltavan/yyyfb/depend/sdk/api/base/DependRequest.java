/*
 * Plain data holder for an outgoing request: token, timestamp, datagram, signature fields, and
 * encrypt and zip codes.
 */
package com.meltavan.yyyfb.depend.sdk.api.base;

public class DependRequest {
    public String access_token;
    public String timestamp;
    public String datagram;
    public String signtype;
    public String signature;
    public String encryptCode;
    public String zipCode;
}
