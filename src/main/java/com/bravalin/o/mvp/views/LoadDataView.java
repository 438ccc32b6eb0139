/*
 * Callbacks a presenter uses to move a screen between loading, error, retry, content, empty and
 * end-of-list states.
 */
package com.bravalin.o.mvp.views;

import android.content.Context;

public interface LoadDataView {

    void showLoading();
    void hideLoading();
    void showRetry();
    void hideRetry();
    void showError();
    void hideError();
    void showUI();
    void loadAllList(boolean allList);
    void showEmpty();
    Context context();

}
