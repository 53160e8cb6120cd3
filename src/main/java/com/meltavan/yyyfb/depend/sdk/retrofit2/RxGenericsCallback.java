/*
 * RxJava observer base for string responses. It keeps the current subscription so it can be
 * cancelled, and holds the code, message and parsed data that the subclasses shown fill before
 * calling onNext(code, msg, data).
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 数据结果回调
 * 泛型T为data成员,code/msg成功页面简单可以省略不写.
 * <p>
 */
public abstract class RxGenericsCallback<T> implements Observer<String> {

    /**
     * The most recent subscription, used by cancel() and replaced on each onSubscribe.
     */
    private Disposable mDisposable;

    protected T data = null;
    protected String code = "";
    protected String msg = "";
    protected String dataStr = "";

    /**
     * 请求开始
     */
    public void onStart() {
    }

    /**
     * 解析返回数据结果
     */
    public abstract void onNext(String code, String msg, T data);

    /**
     * 请求回调失败 Callback this method if request is fail
     */
    public abstract void onFail(String code, String msg);

    @Override
    public void onComplete() {//注意同时会被调用到的方法
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Disposing the previous subscription first means that reusing this callback for a new
        // request cuts off the old one. onStart then runs on every subscription.
        innerCancel(mDisposable);
        mDisposable = disposable;
        onStart();
    }

    /**
     * 内部取消方法
     *
     * @param disposable 要取消的对象
     * @return 是否取消成功
     */
    private static boolean innerCancel(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * 取消方法,仅提供一次取消机会
     */
    public void cancel() {
        // onCancel fires only when a live subscription was disposed; a second cancel finds it
        // already disposed and stays silent.
        if (innerCancel(mDisposable)) {
            onCancel();
        }
    }

    /**
     * 取消回调 如果取消，取消后的回调
     */
    public void onCancel() {
    }
}
