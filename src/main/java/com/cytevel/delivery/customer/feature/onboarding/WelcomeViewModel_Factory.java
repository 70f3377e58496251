/*
 * Builds WelcomeViewModel objects from one provider of AppSettingsStore. Each get() call reads the
 * provider and passes the value to newInstance(), which calls the constructor, so every call
 * returns a new view model.
 */
package com.cytevel.delivery.customer.feature.onboarding;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<AppSettingsStore> settingsStoreProvider;

  /**
   * Private, so construction goes through create(). The provider is stored without a null check.
   */
  private WelcomeViewModel_Factory(Provider<AppSettingsStore> settingsStoreProvider) {
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public WelcomeViewModel get() {
    return newInstance(settingsStoreProvider.get());
  }

  public static WelcomeViewModel_Factory create(
      Provider<AppSettingsStore> settingsStoreProvider) {
    return new WelcomeViewModel_Factory(settingsStoreProvider);
  }

  public static WelcomeViewModel newInstance(AppSettingsStore settingsStore) {
    return new WelcomeViewModel(settingsStore);
  }
}
