/*
 * Supplies LoginViewModel instances to Dagger from an auth repository provider and an app settings
 * store provider. create only stores the providers. Each get call reads both providers and passes
 * their values to newInstance, which calls the constructor with the auth repository first and the
 * settings store second.
 */
package com.cytevel.delivery.customer.feature.auth;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AppSettingsStore> settingsStoreProvider;

  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public LoginViewModel get() {
    // A new view model is built on every call, since no instance is cached.
    return newInstance(authRepositoryProvider.get(), settingsStoreProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, settingsStoreProvider);
  }

  /**
   * Builds the view model directly from ready dependencies, without providers.
   */
  public static LoginViewModel newInstance(AuthRepository authRepository,
      AppSettingsStore settingsStore) {
    return new LoginViewModel(authRepository, settingsStore);
  }
}
