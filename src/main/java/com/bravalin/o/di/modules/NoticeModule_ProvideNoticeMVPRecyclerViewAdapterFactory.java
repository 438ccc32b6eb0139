/*
 * Factory for the notice adapter. Each get() first takes an Activity from the injected provider,
 * passes it to NoticeModule.provideNoticeMVPRecyclerViewAdapter(), and throws NullPointerException
 * if the module returns null. Which Activity instance is used is decided by the provider passed
 * in, not here.
 */
package com.bravalin.o.di.modules;

import android.app.Activity;

import com.bravalin.o.adapter.NoticeMVPRecyclerViewAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the notice adapter by handing the activity to NoticeModule.
 */
public final class NoticeModule_ProvideNoticeMVPRecyclerViewAdapterFactory implements Factory<NoticeMVPRecyclerViewAdapter> {
  private final NoticeModule module;
  private final Provider<Activity> activityProvider;

  public NoticeModule_ProvideNoticeMVPRecyclerViewAdapterFactory(NoticeModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public NoticeMVPRecyclerViewAdapter get() {
    // The activity is fetched on every call, so if the provider throws, the module is never
    // called.
    NoticeMVPRecyclerViewAdapter provided = module.provideNoticeMVPRecyclerViewAdapter(activityProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NoticeMVPRecyclerViewAdapter> create(NoticeModule module, Provider<Activity> activityProvider) {
    return new NoticeModule_ProvideNoticeMVPRecyclerViewAdapterFactory(module, activityProvider);
  }
}
