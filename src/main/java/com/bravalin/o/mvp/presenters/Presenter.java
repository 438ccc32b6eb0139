/*
 * Lifecycle calls a view forwards to its presenter.
 */
package com.bravalin.o.mvp.presenters;

public interface Presenter {
    void resume();
    void pause();
    void destory();
}
