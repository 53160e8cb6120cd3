/*
 * Fixes the scheduler pair to RxJava's IO pool and Android's main thread.
 */
package com.app.baseframework.okhttp.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
