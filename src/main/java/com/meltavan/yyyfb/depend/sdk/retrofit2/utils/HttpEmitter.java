/*
 * Starts a request Observable in one of two ways: asynchronously, with work on io threads and
 * results on the Android main thread, or by blocking the calling thread. With an observer, both
 * modes turn errors into ApiFailedException via HttpResultFunction; without one, results are
 * dropped.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.utils;

import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.HttpResultFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public final class HttpEmitter {

    /**
     * Prints errors that reach RxJavaPlugins, which is where an observer-less subscribe sends
     * failures it cannot deliver.
     */
    private static final Consumer<Throwable> GLOBAL_ERROR_HANDLER = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    /**
     * Stateless, so one shared instance serves every call.
     */
    private static final ObservableTransformer<String, String> BACKGROUND_TRANSFORMER =
            new ObservableTransformer<String, String>() {
                @Override
                public ObservableSource<String> apply(Observable<String> upStream) {
                    return upStream.subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            };

    public static void emit(Observable<String> observable, Observer<String> observer) {
        emit(observable, observer, true);
    }

    public static void emit(Observable<String> observable, Observer<String> observer, boolean background) {
        if (background) {
            // Error mapping follows the scheduler switch, so the ApiFailedException also arrives
            // on the main thread.
            Observable<String> downStream = observable.compose(BACKGROUND_TRANSFORMER)
                    .onErrorResumeNext(new HttpResultFunction<String>());
            if (observer != null) {
                downStream.subscribe(observer);
            } else {
                // A handler installed elsewhere is kept; this one is only a fallback.
                if (RxJavaPlugins.getErrorHandler() == null) {
                    RxJavaPlugins.setErrorHandler(GLOBAL_ERROR_HANDLER);
                }
                downStream.subscribe();
            }
        } else {
            if (observer != null) {
                // blockingSubscribe runs the callbacks on the calling thread and returns when the
                // stream ends.
                observable.onErrorResumeNext(new HttpResultFunction<String>())
                        .blockingSubscribe(observer);
            } else {
                try {
                    // Items are ignored; an error is printed instead of rethrown.
                    observable.ignoreElements().blockingAwait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
