/*
 * Supplies NoticeRepository instances for injection. Each get() asks the injected provider for a
 * NoticeRepositoryImp and passes it to ApplicationModule.provideNoticeRepository, then returns
 * that method's result. The static create method is a shortcut for the constructor.
 */
package com.bravalin.o.di.modules;

import com.bravalin.o.repository.NoticeRepository;
import com.bravalin.o.repository.NoticeRepositoryImp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNoticeRepositoryFactory implements Factory<NoticeRepository> {
  private final ApplicationModule module;
  private final Provider<NoticeRepositoryImp> noticeRepositoryImpProvider;

  public ApplicationModule_ProvideNoticeRepositoryFactory(ApplicationModule module, Provider<NoticeRepositoryImp> noticeRepositoryImpProvider) {  
    // These asserts only check anything when the JVM runs with assertions enabled; otherwise null
    // arguments are stored as given.
    assert module != null;
    this.module = module;  
    assert noticeRepositoryImpProvider != null;
    this.noticeRepositoryImpProvider = noticeRepositoryImpProvider;  
  }

  @Override
  public NoticeRepository get() {  
    NoticeRepository provided = module.provideNoticeRepository(noticeRepositoryImpProvider.get());
    // A null from the module method fails right here with a NullPointerException, so callers of
    // get() never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NoticeRepository> create(ApplicationModule module, Provider<NoticeRepositoryImp> noticeRepositoryImpProvider) {  
    return new ApplicationModule_ProvideNoticeRepositoryFactory(module, noticeRepositoryImpProvider);
  }
}
