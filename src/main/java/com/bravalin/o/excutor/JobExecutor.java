/*
 * Runs submitted jobs on a thread pool with three core threads, an upper bound of five and a
 * ten-second idle timeout for threads above the core count; waiting jobs sit in an unbounded
 * queue.
 */
package com.bravalin.o.excutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池（3 到 5 个线程），用例在这里执行。
 */
public class JobExecutor implements ThreadExecutor {

    private static final int INITIAL_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    public JobExecutor() {
        mThreadPoolExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private int counter = 0;

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are named android_0, android_1 and so on, counting each thread the pool
                // creates.
                return new Thread(runnable, "android_" + counter++);
            }
        });
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }
}
