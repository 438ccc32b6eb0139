/*
 * Builds NoticeRepositoryImp instances for Dagger. It keeps a provider of the data store factory,
 * and each get() asks that provider for a factory and passes it to a new repository.
 */
package com.bravalin.o.repository;

import com.bravalin.o.repository.datasource.NoticeDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeRepositoryImp_Factory implements Factory<NoticeRepositoryImp> {
  private final Provider<NoticeDataStoreFactory> factoryProvider;

  public NoticeRepositoryImp_Factory(Provider<NoticeDataStoreFactory> factoryProvider) {
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public NoticeRepositoryImp get() {
    return new NoticeRepositoryImp(factoryProvider.get());
  }

  public static Factory<NoticeRepositoryImp> create(Provider<NoticeDataStoreFactory> factoryProvider) {
    return new NoticeRepositoryImp_Factory(factoryProvider);
  }
}
