/*
 * Supplies the CytevelDatabase binding. get() resolves a Context from its provider and passes it
 * to StorageModule.INSTANCE.provideDatabase. Each get() call goes back to the module method, so
 * any single-instance guarantee has to come from the scope the binding is installed in.
 */
package com.cytevel.delivery.customer.di;

import android.content.Context;

import com.cytevel.delivery.customer.core.database.CytevelDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideDatabaseFactory implements Factory<CytevelDatabase> {
  private final Provider<Context> contextProvider;

  private StorageModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CytevelDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static StorageModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideDatabaseFactory(contextProvider);
  }

  /**
   * A null database from the module fails here through checkNotNullFromProvides. It is not handed
   * on to the DAO factories that take this database as their input.
   */
  public static CytevelDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideDatabase(context));
  }
}
