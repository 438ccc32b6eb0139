/*
 * Supplies the Android main-thread scheduler on which use-case results reach their subscribers.
 */
package com.bravalin.o.excutor;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 主线程：用例的结果在这里交给订阅者。
 */
public class UIThread implements PostExecutionThread {

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
