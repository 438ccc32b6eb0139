/*
 * Runs a use case's observable on the background executor and delivers its events on the
 * post-execution scheduler. Every live subscription is kept, so unSubscribe can stop them all
 * together.
 */
package com.bravalin.o.interactor;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * 用例基类：在 ThreadExecutor 上执行 buildUseCaseObservable，在 PostExecutionThread 上回调订阅者；
 * unSubscribe 取消当前订阅。
 */
public abstract class UseCase {

    private final ThreadExecutor mThreadExecutor;
    private final PostExecutionThread mPostExecutionThread;

    private Subscription mSubscription = Subscriptions.empty();

    protected UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        mThreadExecutor = threadExecutor;
        mPostExecutionThread = postExecutionThread;
    }

    /**
     * 用例要执行的 Observable
     */
    protected abstract Observable buildUseCaseObservable();

    /**
     * 用例使用的请求元素
     */
    public abstract BaseElement getBaseElement();

    /**
     * 执行用例
     */
    @SuppressWarnings("unchecked")
    public void excute(Subscriber useCaseSubscriber) {
        Subscription previous = mSubscription;
        Subscription current = buildUseCaseObservable()
                .subscribeOn(Schedulers.from(mThreadExecutor))
                .observeOn(mPostExecutionThread.getScheduler())
                .subscribe(useCaseSubscriber);
        // If the stored subscription is still live, the old and the new one are grouped, so
        // unSubscribe stops both. After an unSubscribe the stored one is already unsubscribed, so
        // the next call simply replaces it. For example, two calls with no unSubscribe between
        // them hold a group of two.
        mSubscription = previous.isUnsubscribed() ? current : Subscriptions.from(previous, current);
    }

    /**
     * 取消订阅
     */
    public void unSubscribe() {
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
