/*
 * Lazy singleton that creates two executors with the instance. One is a fixed pool sized from the
 * CPU count; the other is a single thread that runs tasks in the order they were submitted.
 */
package com.app.baseframework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理:网络请求、图片加载等异步任务共用的线程池.
 */
public class ThreadPoolManager {

    /**
     * At least 2 threads; with 4 cores the pool has 8.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors() * 2);

    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(POOL_SIZE);

    private final ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Loaded on the first getInstance, so the instance and both pools are made once, under the
     * JVM's class-init locking.
     */
    private static class ThreadPoolManagerHolder {
        private static final ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.instance;
    }

    /**
     * @param isSingle true为按顺序执行的单线程池,false为共用的多线程池
     */
    public ExecutorService getThreadPool(boolean isSingle) {
        return isSingle ? mSingleThreadPool : mThreadPool;
    }
}
