/*
 * Builds NoticeDataStoreFactory instances for Dagger from a Context provider and a Gson provider.
 * Each get() reads both providers again and passes their values to the constructor, where the
 * Context null check applies.
 */
package com.bravalin.o.repository.datasource;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeDataStoreFactory_Factory implements Factory<NoticeDataStoreFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public NoticeDataStoreFactory_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider shows
    // up later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NoticeDataStoreFactory get() {
    return new NoticeDataStoreFactory(contextProvider.get(), gsonProvider.get());
  }

  public static Factory<NoticeDataStoreFactory> create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new NoticeDataStoreFactory_Factory(contextProvider, gsonProvider);
  }
}
