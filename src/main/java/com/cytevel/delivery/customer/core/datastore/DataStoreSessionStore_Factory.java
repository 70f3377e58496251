/*
 * Builds DataStoreSessionStore objects from two providers, one for the Preferences DataStore and
 * one for a TokenCipher. get() resolves both and passes them to newInstance in that order, which
 * just calls the constructor. The private constructor leaves the static create() as the only way
 * to build the factory.
 */
package com.cytevel.delivery.customer.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreSessionStore_Factory implements Factory<DataStoreSessionStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<TokenCipher> cipherProvider;

  private DataStoreSessionStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<TokenCipher> cipherProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.cipherProvider = cipherProvider;
  }

  @Override
  public DataStoreSessionStore get() {
    // Both providers are queried on every call, so each new store gets whatever those providers
    // return at that moment.
    return newInstance(dataStoreProvider.get(), cipherProvider.get());
  }

  public static DataStoreSessionStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<TokenCipher> cipherProvider) {
    return new DataStoreSessionStore_Factory(dataStoreProvider, cipherProvider);
  }

  public static DataStoreSessionStore newInstance(DataStore<Preferences> dataStore,
      TokenCipher cipher) {
    return new DataStoreSessionStore(dataStore, cipher);
  }
}
