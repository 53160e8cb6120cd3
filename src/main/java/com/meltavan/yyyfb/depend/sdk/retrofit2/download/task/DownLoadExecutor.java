/*
 * ThreadPoolExecutor subclass that adds no behaviour of its own: each of the four constructors
 * forwards its arguments unchanged to the matching ThreadPoolExecutor constructor.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.download.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadExecutor extends ThreadPoolExecutor {

    /**
     * Without a thread factory or rejection handler, ThreadPoolExecutor uses its default thread
     * factory and AbortPolicy, so tasks refused by a full queue and pool throw
     * RejectedExecutionException.
     */
    public DownLoadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public DownLoadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public DownLoadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * Full form: invalid sizes or keep-alive values make the superclass throw
     * IllegalArgumentException, and a null queue, factory or handler makes it throw
     * NullPointerException.
     */
    public DownLoadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

}
