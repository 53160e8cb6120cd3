/*
 * Converts any Throwable from a request into an ApiFailedException whose code depends on the kind
 * of failure, keeping the original message. HttpResultFunction calls it inside Rx error handling.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

@SuppressWarnings("ALL")
public class ConsumerError {

    public static ApiFailedException handleException(Throwable e) {
        int errorCode;
        String errorMsg;
        // Socket, DNS, timeout, TLS handshake and Retrofit non-2xx HttpException failures all
        // share the request-failure code.
        if (e instanceof SocketException
                || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException
                || e instanceof HttpException
                || e instanceof SSLHandshakeException) {
            errorCode = DependMessage.HTTP_REQUEST_EXCEPTION.getCode();
            errorMsg = e.getMessage();
        } else if (e instanceof ApiFailedException) {
            errorCode = ((ApiFailedException) e).getCode();
            errorMsg = e.getMessage();
        } else {
            errorCode = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
            errorMsg = e.getMessage();
        }
        return new ApiFailedException(errorCode, errorMsg);
    }

}
