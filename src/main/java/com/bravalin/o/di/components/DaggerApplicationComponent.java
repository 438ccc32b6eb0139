/*
 * Builds the app-wide object graph once in initialize and serves each object through a cached
 * provider, so every accessor returns the same instance for the life of the component. The
 * providers are chained: Context and Gson feed NoticeDataStoreFactory, which feeds
 * NoticeRepositoryImp, which the module exposes as NoticeRepository, so initialize must assign
 * them in this order. Instances come only from Builder, which requires an ApplicationModule, and
 * components such as DaggerNoticeComponet read the objects through these accessors.
 */
package com.bravalin.o.di.components;

import android.content.Context;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.di.modules.ApplicationModule;
import com.bravalin.o.di.modules.ApplicationModule_ProvideContextFactory;
import com.bravalin.o.di.modules.ApplicationModule_ProvideGsonFactory;
import com.bravalin.o.di.modules.ApplicationModule_ProvideNoticeRepositoryFactory;
import com.bravalin.o.di.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.bravalin.o.di.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;
import com.bravalin.o.repository.NoticeRepositoryImp;
import com.bravalin.o.repository.NoticeRepositoryImp_Factory;
import com.bravalin.o.repository.datasource.NoticeDataStoreFactory;
import com.bravalin.o.repository.datasource.NoticeDataStoreFactory_Factory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * ApplicationComponent built from ApplicationModule (Dagger 2.0.2 form). Every binding is
 * @Singleton, so each provider is wrapped in a ScopedProvider.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private MembersInjector<BaseSwipBackAppCompatActivity> baseSwipBackAppCompatActivityMembersInjector;
  private Provider<Context> provideContextProvider;
  private Provider<ThreadExecutor> provideThreadExecutorProvider;
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<NoticeDataStoreFactory> noticeDataStoreFactoryProvider;
  private Provider<NoticeRepositoryImp> noticeRepositoryImpProvider;
  private Provider<NoticeRepository> provideNoticeRepositoryProvider;

  private DaggerApplicationComponent(Builder builder) {
    // Only checked when assertions are enabled; build() is the sole caller and always passes its
    // own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // No-op injector: inject() leaves the activity unchanged, so the activity gets nothing through
    // injection from this component.
    this.baseSwipBackAppCompatActivityMembersInjector = MembersInjectors.<BaseSwipBackAppCompatActivity>noOp();
    this.provideContextProvider = ScopedProvider.create(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.provideThreadExecutorProvider = ScopedProvider.create(ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule));
    this.providePostExecutionThreadProvider = ScopedProvider.create(ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule));
    this.provideGsonProvider = ScopedProvider.create(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));
    // The factory receives the Context and Gson provider fields as they stand at this point, so
    // they must be assigned first or it would be handed null.
    this.noticeDataStoreFactoryProvider = ScopedProvider.create(NoticeDataStoreFactory_Factory.create(provideContextProvider, provideGsonProvider));
    this.noticeRepositoryImpProvider = ScopedProvider.create(NoticeRepositoryImp_Factory.create(noticeDataStoreFactoryProvider));
    // The module method receives the implementation's provider and returns the interface type;
    // callers of noticeRepository() see only that interface.
    this.provideNoticeRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideNoticeRepositoryFactory.create(builder.applicationModule, noticeRepositoryImpProvider));
  }

  @Override
  public void inject(BaseSwipBackAppCompatActivity baseSwipBackAppCompatActivity) {
    baseSwipBackAppCompatActivityMembersInjector.injectMembers(baseSwipBackAppCompatActivity);
  }

  @Override
  public Context context() {
    // The first get() builds the object and later calls return the cached one.
    return provideContextProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return providePostExecutionThreadProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public NoticeRepository noticeRepository() {
    return provideNoticeRepositoryProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Every factory above reads from applicationModule, so build() has no default and refuses to
      // continue without it.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected here, so the check in build() only catches a builder whose setter was
      // never called.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
