/*
 * Adds nothing to RxResultListener; subclasses inherit its single-object parsing.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

public abstract class RequestListener<T> extends RxResultListener<T> {

}
