/*
 * Supplies the UseCase bound as noticeList. Each get() asks the provider for a GetNoticeList and
 * passes it through NoticeModule.provideGetNoticeListUseCase, which returns it unchanged.
 */
package com.bravalin.o.di.modules;

import com.bravalin.o.interactor.GetNoticeList;
import com.bravalin.o.interactor.UseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeModule_ProvideGetNoticeListUseCaseFactory implements Factory<UseCase> {
  private final NoticeModule module;
  private final Provider<GetNoticeList> getNoticeListProvider;

  public NoticeModule_ProvideGetNoticeListUseCaseFactory(NoticeModule module, Provider<GetNoticeList> getNoticeListProvider) {  
    // These asserts only check anything when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;  
    assert getNoticeListProvider != null;
    this.getNoticeListProvider = getNoticeListProvider;  
  }

  @Override
  public UseCase get() {  
    UseCase provided = module.provideGetNoticeListUseCase(getNoticeListProvider.get());
    // A null result fails here with a NullPointerException rather than reaching the injection
    // site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UseCase> create(NoticeModule module, Provider<GetNoticeList> getNoticeListProvider) {  
    return new NoticeModule_ProvideGetNoticeListUseCaseFactory(module, getNoticeListProvider);
  }
}
