/*
 * Plain holder for the code, data and message fields of a response envelope.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

public class JsonResponse<T> {
    public String code;
    public T data;
    public String msg;
    public String message;

}
