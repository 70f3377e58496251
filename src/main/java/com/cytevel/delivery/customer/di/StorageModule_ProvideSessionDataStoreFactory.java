/*
 * Supplies a preferences DataStore built by StorageModule.INSTANCE.provideSessionDataStore from a
 * Context that get() resolves on each call. Its type matches the settings factory's exactly, so
 * which store a caller receives depends on the binding this factory is registered under.
 */
package com.cytevel.delivery.customer.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideSessionDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private StorageModule_ProvideSessionDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideSessionDataStore(contextProvider.get());
  }

  public static StorageModule_ProvideSessionDataStoreFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideSessionDataStoreFactory(contextProvider);
  }

  /**
   * Static entry point that lets callers build the store from a Context they already have. A null
   * result from the module method throws here through checkNotNullFromProvides.
   */
  public static DataStore<Preferences> provideSessionDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideSessionDataStore(context));
  }
}
