/*
 * Dagger factory that builds GetNoticeDetail. It keeps one Provider per constructor argument and
 * asks each of them for a value on every get() call, in the constructor's parameter order. It then
 * runs members injection on the new instance. Because create and the constructor take the same
 * arguments in the same order, a new dependency must be added to the fields, the constructor,
 * get() and create together.
 */
package com.bravalin.o.interactor;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNoticeDetail_Factory implements Factory<GetNoticeDetail> {
  private final MembersInjector<GetNoticeDetail> membersInjector;
  private final Provider<RetNotice.NoticeInfo> noticeInfoProvider;
  private final Provider<NoticeRepository> noticeRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;
  private final Provider<NoticeDetailsElement> noticeDetailsElementProvider;

  public GetNoticeDetail_Factory(
      MembersInjector<GetNoticeDetail> membersInjector,
      Provider<RetNotice.NoticeInfo> noticeInfoProvider,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<NoticeDetailsElement> noticeDetailsElementProvider) {
    // These null checks only run when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert noticeInfoProvider != null;
    this.noticeInfoProvider = noticeInfoProvider;
    assert noticeRepositoryProvider != null;
    this.noticeRepositoryProvider = noticeRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert noticeDetailsElementProvider != null;
    this.noticeDetailsElementProvider = noticeDetailsElementProvider;
  }

  @Override
  public GetNoticeDetail get() {
    // Each call asks every provider again, so whether instances are shared across calls depends on
    // how each provider is scoped.
    GetNoticeDetail instance =
        new GetNoticeDetail(
            noticeInfoProvider.get(),
            noticeRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            noticeDetailsElementProvider.get());
    // Field and method injection happens after the constructor returns, so injected members are
    // not yet set while GetNoticeDetail's constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that simply forwards to the constructor with identical arguments.
   */
  public static Factory<GetNoticeDetail> create(
      MembersInjector<GetNoticeDetail> membersInjector,
      Provider<RetNotice.NoticeInfo> noticeInfoProvider,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<NoticeDetailsElement> noticeDetailsElementProvider) {
    return new GetNoticeDetail_Factory(
        membersInjector,
        noticeInfoProvider,
        noticeRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider,
        noticeDetailsElementProvider);
  }
}
