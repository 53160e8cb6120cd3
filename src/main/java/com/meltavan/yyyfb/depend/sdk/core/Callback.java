/*
 * Receives each SDK result, wrapped in a DependResult, through a single method.
 */
package com.meltavan.yyyfb.depend.sdk.core;

public interface Callback<T>{
    void onResponse(DependResult<T> result);
}
