/*
 * Generic result handed to callbacks: a status code, a message and a typed payload.
 */
package com.meltavan.yyyfb.depend.sdk.core;

public class DependResult<T> {
    public int code;
    public T data;
    public String msg;
}
