/*
 * Dagger factory that builds GetNoticeList. It holds a Provider for each of the four constructor
 * arguments. get() pulls a value from each provider in constructor order, constructs the use case
 * and then applies members injection. create is a static wrapper around the constructor that takes
 * the same argument order.
 */
package com.bravalin.o.interactor;

import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNoticeList_Factory implements Factory<GetNoticeList> {
  private final MembersInjector<GetNoticeList> membersInjector;
  private final Provider<NoticeRepository> noticeRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;
  private final Provider<NoticeElement> noticeElementProvider;

  public GetNoticeList_Factory(
      MembersInjector<GetNoticeList> membersInjector,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<NoticeElement> noticeElementProvider) {
    // These asserts are active only when assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert noticeRepositoryProvider != null;
    this.noticeRepositoryProvider = noticeRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert noticeElementProvider != null;
    this.noticeElementProvider = noticeElementProvider;
  }

  @Override
  public GetNoticeList get() {
    // Providers are queried anew on every get(), so one GetNoticeList is produced per call.
    GetNoticeList instance =
        new GetNoticeList(
            noticeRepositoryProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            noticeElementProvider.get());
    // Members are injected only after construction, so the constructor cannot rely on injected
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetNoticeList> create(
      MembersInjector<GetNoticeList> membersInjector,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<NoticeElement> noticeElementProvider) {
    return new GetNoticeList_Factory(
        membersInjector,
        noticeRepositoryProvider,
        threadExecutorProvider,
        postExecutionThreadProvider,
        noticeElementProvider);
  }
}
