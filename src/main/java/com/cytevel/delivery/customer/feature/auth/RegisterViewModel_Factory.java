/*
 * Supplies RegisterViewModel instances to Dagger from three providers: auth repository, app
 * settings store and locale provider. create only stores the providers. Each get call reads all
 * three and hands the values to newInstance, which calls the constructor in that same order.
 */
package com.cytevel.delivery.customer.feature.auth;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.core.utils.LocaleProvider;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AppSettingsStore> settingsStoreProvider;

  /**
   * Unlike the other fields, this one holds a provider of LocaleProvider, so get reads it to
   * obtain a LocaleProvider instance rather than a locale value.
   */
  private final Provider<LocaleProvider> localeProvider;

  private RegisterViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider, Provider<LocaleProvider> localeProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Every call builds a new view model from the current provider values.
    return newInstance(authRepositoryProvider.get(), settingsStoreProvider.get(), localeProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider, Provider<LocaleProvider> localeProvider) {
    return new RegisterViewModel_Factory(authRepositoryProvider, settingsStoreProvider, localeProvider);
  }

  /**
   * Takes ready dependencies, so the view model can be built without any providers.
   */
  public static RegisterViewModel newInstance(AuthRepository authRepository,
      AppSettingsStore settingsStore, LocaleProvider localeProvider) {
    return new RegisterViewModel(authRepository, settingsStore, localeProvider);
  }
}
