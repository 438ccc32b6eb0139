/*
 * Dagger factory that builds a new NoticeListPresenter on each get, passing whatever use case the
 * provider returns at that moment.
 */
package com.bravalin.o.mvp.presenters;

import com.bravalin.o.interactor.UseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeListPresenter_Factory implements Factory<NoticeListPresenter> {
  private final Provider<UseCase> getNoticeListUseCaseProvider;

  public NoticeListPresenter_Factory(Provider<UseCase> getNoticeListUseCaseProvider) {
    // Only checked when Java assertions are enabled; otherwise a null provider fails later in get.
    assert getNoticeListUseCaseProvider != null;
    this.getNoticeListUseCaseProvider = getNoticeListUseCaseProvider;
  }

  @Override
  public NoticeListPresenter get() {
    return new NoticeListPresenter(getNoticeListUseCaseProvider.get());
  }

  public static Factory<NoticeListPresenter> create(
      Provider<UseCase> getNoticeListUseCaseProvider) {
    return new NoticeListPresenter_Factory(getNoticeListUseCaseProvider);
  }
}
