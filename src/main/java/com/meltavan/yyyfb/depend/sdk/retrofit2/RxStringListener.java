/*
 * Observer for String results that remembers the current subscription so it can be cancelled
 * later. A new subscription first disposes any still-live earlier one and then calls onStart, and
 * cancel fires onCancel only if it actually disposed something.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxStringListener implements Observer<String> {

    private Disposable mDisposable;

    public RxStringListener() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        innerCancel(mDisposable);
        mDisposable = disposable;
        onStart();
    }


    public void cancel() {
        if (innerCancel(mDisposable)) {
            onCancel();
        }
    }

    /**
     * Returns true only when a live Disposable was disposed, so null or already-finished
     * subscriptions are ignored.
     */
    private static boolean innerCancel(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            return true;
        }

        return false;
    }

    @Override
    public void onComplete() {

    }

    public void onStart() {

    }

    public void onCancel() {

    }
}
