/*
 * Supplies the CachedPayloadDao binding. get() asks its provider for the CytevelDatabase and
 * passes it to StorageModule.INSTANCE.provideCachedPayloadDao, so the database is always resolved
 * before the DAO. The static provideCachedPayloadDao lets callers build the DAO from a database
 * they already hold, without a factory instance.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.core.database.CachedPayloadDao;
import com.cytevel.delivery.customer.core.database.CytevelDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideCachedPayloadDaoFactory implements Factory<CachedPayloadDao> {
  private final Provider<CytevelDatabase> databaseProvider;

  private StorageModule_ProvideCachedPayloadDaoFactory(Provider<CytevelDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CachedPayloadDao get() {
    return provideCachedPayloadDao(databaseProvider.get());
  }

  public static StorageModule_ProvideCachedPayloadDaoFactory create(Provider<CytevelDatabase> databaseProvider) {
    return new StorageModule_ProvideCachedPayloadDaoFactory(databaseProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from the module method into an immediate
   * NullPointerException here, instead of a later failure where the DAO is used.
   */
  public static CachedPayloadDao provideCachedPayloadDao(CytevelDatabase database) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideCachedPayloadDao(database));
  }
}
