/*
 * Builds the per-activity notice graph on top of an application component: the repository, thread
 * executor and post-execution thread are pulled from that component on each request, while the
 * activity, notice elements, use case, presenter and adapter are cached once per component.
 * initialize chains them in order: the bridged providers and NoticeElement feed GetNoticeList,
 * which the module exposes as UseCase for NoticeListPresenter, and the presenter and the
 * activity-based adapter are what inject(NoticeListFragment) fills in. Builder requires the
 * activity module and the application component, and creates a NoticeModule itself if none is
 * given.
 */
package com.bravalin.o.di.components;

import android.app.Activity;

import com.bravalin.o.adapter.NoticeMVPRecyclerViewAdapter;
import com.bravalin.o.di.modules.ActivityModule;
import com.bravalin.o.di.modules.ActivityModule_ActivityFactory;
import com.bravalin.o.di.modules.NoticeModule;
import com.bravalin.o.di.modules.NoticeModule_ProvideGetNoticeListUseCaseFactory;
import com.bravalin.o.di.modules.NoticeModule_ProvideNoticeDetailsElementFactory;
import com.bravalin.o.di.modules.NoticeModule_ProvideNoticeElmentFactory;
import com.bravalin.o.di.modules.NoticeModule_ProvideNoticeMVPRecyclerViewAdapterFactory;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.interactor.GetNoticeList;
import com.bravalin.o.interactor.GetNoticeList_Factory;
import com.bravalin.o.interactor.UseCase;
import com.bravalin.o.mvp.presenters.NoticeListPresenter;
import com.bravalin.o.mvp.presenters.NoticeListPresenter_Factory;
import com.bravalin.o.notice.NoticeBaseFragment;
import com.bravalin.o.notice.NoticeListFragment;
import com.bravalin.o.notice.NoticeListFragment_MembersInjector;
import com.bravalin.o.repository.NoticeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * NoticeComponet built from ActivityModule and NoticeModule on top of an ApplicationComponent
 * (Dagger 2.0.2 form). @PerActivity bindings are wrapped in ScopedProviders; the app-wide objects
 * are read from the ApplicationComponent.
 */
public final class DaggerNoticeComponet implements NoticeComponet {
  private Provider<Activity> activityProvider;
  private Provider<NoticeRepository> noticeRepositoryProvider;
  private Provider<ThreadExecutor> threadExecutorProvider;
  private Provider<PostExecutionThread> postExecutionThreadProvider;
  private Provider<NoticeElement> provideNoticeElmentProvider;
  private Provider<GetNoticeList> getNoticeListProvider;
  private Provider<UseCase> provideGetNoticeListUseCaseProvider;
  private Provider<NoticeListPresenter> noticeListPresenterProvider;
  private Provider<NoticeMVPRecyclerViewAdapter> provideNoticeMVPRecyclerViewAdapterProvider;
  private MembersInjector<NoticeListFragment> noticeListFragmentMembersInjector;
  private Provider<NoticeDetailsElement> provideNoticeDetailsElementProvider;

  private DaggerNoticeComponet(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Cached, so activity() and the adapter factory below receive the same Activity.
    this.activityProvider = ScopedProvider.create(ActivityModule_ActivityFactory.create(builder.activityModule));
    // Unscoped bridge that asks the application component again on every get() instead of caching;
    // the null check turns a null from it into an exception when a dependent object is first
    // built.
    this.noticeRepositoryProvider = new Factory<NoticeRepository>() {
      // Read from the builder when the bridge is created, so later changes to the builder do not
      // affect this component.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public NoticeRepository get() {
        NoticeRepository provided = applicationComponent.noticeRepository();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.threadExecutorProvider = new Factory<ThreadExecutor>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public ThreadExecutor get() {
        ThreadExecutor provided = applicationComponent.threadExecutor();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.postExecutionThreadProvider = new Factory<PostExecutionThread>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public PostExecutionThread get() {
        PostExecutionThread provided = applicationComponent.postExecutionThread();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.provideNoticeElmentProvider = ScopedProvider.create(NoticeModule_ProvideNoticeElmentFactory.create(builder.noticeModule));
    // A plain factory, not cached: each get() constructs a new GetNoticeList with a no-op members
    // injector; the cached provider on the next line is what makes it single per component.
    this.getNoticeListProvider = GetNoticeList_Factory.create(MembersInjectors.<GetNoticeList>noOp(), noticeRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider, provideNoticeElmentProvider);
    // The module presents GetNoticeList as UseCase, and caching here means the presenter always
    // receives one shared use case.
    this.provideGetNoticeListUseCaseProvider = ScopedProvider.create(NoticeModule_ProvideGetNoticeListUseCaseFactory.create(builder.noticeModule, getNoticeListProvider));
    // Cached as well, so every fragment injected by this component gets the same presenter.
    this.noticeListPresenterProvider = ScopedProvider.create(NoticeListPresenter_Factory.create(provideGetNoticeListUseCaseProvider));
    this.provideNoticeMVPRecyclerViewAdapterProvider = ScopedProvider.create(NoticeModule_ProvideNoticeMVPRecyclerViewAdapterFactory.create(builder.noticeModule, activityProvider));
    // Members of NoticeBaseFragment get a no-op injector, so only the fragment's own presenter and
    // adapter fields are filled, and repeated inject calls hand out the same two instances.
    this.noticeListFragmentMembersInjector = NoticeListFragment_MembersInjector.create(MembersInjectors.<NoticeBaseFragment>noOp(), noticeListPresenterProvider, provideNoticeMVPRecyclerViewAdapterProvider);
    // Depends only on noticeModule, so its place in initialize does not matter.
    this.provideNoticeDetailsElementProvider = ScopedProvider.create(NoticeModule_ProvideNoticeDetailsElementFactory.create(builder.noticeModule));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(NoticeListFragment noticeListFragment) {
    noticeListFragmentMembersInjector.injectMembers(noticeListFragment);
  }

  @Override
  public NoticeElement noticeElement() {
    // The cached NoticeElement, the same object GetNoticeList received through its factory.
    return provideNoticeElmentProvider.get();
  }

  @Override
  public NoticeDetailsElement noticeDetailsElement() {
    return provideNoticeDetailsElementProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private NoticeModule noticeModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public NoticeComponet build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      // NoticeModule is optional and gets a default instance here, while the other two inputs must
      // be supplied.
      if (noticeModule == null) {
        this.noticeModule = new NoticeModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerNoticeComponet(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder noticeModule(NoticeModule noticeModule) {
      if (noticeModule == null) {
        throw new NullPointerException("noticeModule");
      }
      this.noticeModule = noticeModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected at once, so the check in build() only fires when this setter was never
      // called.
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
