/*
 * Generic envelope: a success flag, message text and a payload of type T.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

public class JsBridgeResult<T> {

    public boolean success;
    public String msg;
    public T data;

}
