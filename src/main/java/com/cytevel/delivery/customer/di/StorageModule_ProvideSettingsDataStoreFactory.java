/*
 * Supplies a preferences DataStore built by StorageModule.INSTANCE.provideSettingsDataStore from a
 * Context that get() resolves on each call. Its type matches the session factory's, so callers are
 * told apart only by the binding this factory backs.
 */
package com.cytevel.delivery.customer.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideSettingsDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private StorageModule_ProvideSettingsDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideSettingsDataStore(contextProvider.get());
  }

  public static StorageModule_ProvideSettingsDataStoreFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideSettingsDataStoreFactory(contextProvider);
  }

  /**
   * Static entry point that builds the store from a Context already in hand. A null result from
   * the module method throws here through checkNotNullFromProvides.
   */
  public static DataStore<Preferences> provideSettingsDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideSettingsDataStore(context));
  }
}
