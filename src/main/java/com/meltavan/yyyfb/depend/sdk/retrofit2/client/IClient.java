/*
 * Contract for turning a service interface class into a usable instance of it.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client;

public interface IClient {
    public <T> T create(Class<T> service);
}
