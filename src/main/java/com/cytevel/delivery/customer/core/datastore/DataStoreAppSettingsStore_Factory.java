/*
 * Builds DataStoreAppSettingsStore objects for dependency injection from a provider of the
 * Preferences DataStore. get() asks that provider for a DataStore and hands it to newInstance,
 * which calls the constructor.
 */
package com.cytevel.delivery.customer.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreAppSettingsStore_Factory implements Factory<DataStoreAppSettingsStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private DataStoreAppSettingsStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DataStoreAppSettingsStore get() {
    // Each call constructs a fresh store, so any reuse of one instance comes from whatever wraps
    // this factory.
    return newInstance(dataStoreProvider.get());
  }

  public static DataStoreAppSettingsStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DataStoreAppSettingsStore_Factory(dataStoreProvider);
  }

  public static DataStoreAppSettingsStore newInstance(DataStore<Preferences> dataStore) {
    return new DataStoreAppSettingsStore(dataStore);
  }
}
