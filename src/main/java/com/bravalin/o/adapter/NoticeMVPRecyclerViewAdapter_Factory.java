/*
 * Builds NoticeMVPRecyclerViewAdapter instances for injection. get takes an Activity from the
 * provider, calls the injecting constructor, and then applies member injection to the new instance
 * before returning it. Each call to get creates a new adapter.
 */
package com.bravalin.o.adapter;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeMVPRecyclerViewAdapter_Factory implements Factory<NoticeMVPRecyclerViewAdapter> {
  private final MembersInjector<NoticeMVPRecyclerViewAdapter> membersInjector;
  private final Provider<Activity> activityProvider;

  public NoticeMVPRecyclerViewAdapter_Factory(
      MembersInjector<NoticeMVPRecyclerViewAdapter> membersInjector,
      Provider<Activity> activityProvider) {
    // These asserts check the arguments only when Java assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public NoticeMVPRecyclerViewAdapter get() {
    NoticeMVPRecyclerViewAdapter instance = new NoticeMVPRecyclerViewAdapter(activityProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NoticeMVPRecyclerViewAdapter> create(
      MembersInjector<NoticeMVPRecyclerViewAdapter> membersInjector,
      Provider<Activity> activityProvider) {
    return new NoticeMVPRecyclerViewAdapter_Factory(membersInjector, activityProvider);
  }
}
