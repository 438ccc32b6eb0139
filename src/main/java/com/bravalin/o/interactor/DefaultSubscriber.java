/*
 * Lets subclasses handle only the events they choose; any callback that is not overridden ignores
 * its event, errors included.
 */
package com.bravalin.o.interactor;

/**
 * 空实现的订阅者，子类只覆盖需要的回调。
 */
public class DefaultSubscriber<T> extends rx.Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
