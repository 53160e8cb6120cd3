/*
 * Rx error-resume function that replaces any upstream error with ConsumerError's
 * ApiFailedException, so observers see one exception type.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ConsumerError.handleException(throwable));
    }
}
