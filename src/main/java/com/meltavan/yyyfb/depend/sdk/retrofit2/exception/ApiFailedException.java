/*
 * ApiException subtype that ConsumerError.handleException returns for failed requests.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

public class ApiFailedException extends ApiException {

    public ApiFailedException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
