/*
 * Fills the notice list fragment's injected fields. It runs the base fragment's injector first,
 * then sets the presenter and adapter from their providers. Each injection makes a fresh get()
 * call, so whether instances are shared depends on how the providers are scoped.
 */
package com.bravalin.o.notice;

import com.bravalin.o.adapter.NoticeMVPRecyclerViewAdapter;
import com.bravalin.o.mvp.presenters.NoticeListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeListFragment_MembersInjector implements MembersInjector<NoticeListFragment> {
  private final MembersInjector<NoticeBaseFragment> supertypeInjector;
  private final Provider<NoticeListPresenter> noticeListPresenterProvider;
  private final Provider<NoticeMVPRecyclerViewAdapter> mAdapterProvider;

  public NoticeListFragment_MembersInjector(MembersInjector<NoticeBaseFragment> supertypeInjector, Provider<NoticeListPresenter> noticeListPresenterProvider, Provider<NoticeMVPRecyclerViewAdapter> mAdapterProvider) {  
    // These asserts only check for null when the JVM runs with assertions enabled. Otherwise a
    // null argument shows up later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert noticeListPresenterProvider != null;
    this.noticeListPresenterProvider = noticeListPresenterProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public void injectMembers(NoticeListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.noticeListPresenter = noticeListPresenterProvider.get();
    instance.mAdapter = mAdapterProvider.get();
  }

  public static MembersInjector<NoticeListFragment> create(MembersInjector<NoticeBaseFragment> supertypeInjector, Provider<NoticeListPresenter> noticeListPresenterProvider, Provider<NoticeMVPRecyclerViewAdapter> mAdapterProvider) {  
      return new NoticeListFragment_MembersInjector(supertypeInjector, noticeListPresenterProvider, mAdapterProvider);
  }
}
