/*
 * Unchecked exception carrying an integer result code alongside its message, read back through
 * getCode.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

public class ApiException extends RuntimeException {
    private int mCode;

    public ApiException(int resultCode, String msg) {
        super(msg);
        this.mCode = resultCode;
    }

    public int getCode() {
        return mCode;
    }
}
