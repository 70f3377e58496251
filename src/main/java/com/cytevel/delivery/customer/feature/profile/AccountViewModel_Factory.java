/*
 * Builds AccountViewModel instances for Dagger from five providers. The create method stores the
 * providers. Each get() resolves all five in constructor order and passes the values through
 * newInstance to the AccountViewModel constructor. Nothing is cached here, so each call yields a
 * new view model. Whether the settings store, push registrar and other dependencies are shared
 * depends on how their providers are scoped.
 */
package com.cytevel.delivery.customer.feature.profile;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.core.notification.PushRegistrar;
import com.cytevel.delivery.customer.core.utils.AppLanguageController;
import com.cytevel.delivery.customer.core.utils.LocaleProvider;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AppSettingsStore> settingsStoreProvider;

  private final Provider<AppLanguageController> languageControllerProvider;

  /**
   * Despite its name, this is a Provider wrapper around LocaleProvider, so get() must be called to
   * obtain the actual LocaleProvider.
   */
  private final Provider<LocaleProvider> localeProvider;

  private final Provider<PushRegistrar> pushRegistrarProvider;

  /**
   * Private, so the only way to obtain this factory is create.
   */
  private AccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider,
      Provider<AppLanguageController> languageControllerProvider,
      Provider<LocaleProvider> localeProvider, Provider<PushRegistrar> pushRegistrarProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.languageControllerProvider = languageControllerProvider;
    this.localeProvider = localeProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
  }

  @Override
  public AccountViewModel get() {
    // The argument order here must match newInstance's parameters. Swapping two arguments of
    // distinct types would fail to compile, but the pairing still relies on this order.
    return newInstance(authRepositoryProvider.get(), settingsStoreProvider.get(), languageControllerProvider.get(), localeProvider.get(), pushRegistrarProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AppSettingsStore> settingsStoreProvider,
      Provider<AppLanguageController> languageControllerProvider,
      Provider<LocaleProvider> localeProvider, Provider<PushRegistrar> pushRegistrarProvider) {
    return new AccountViewModel_Factory(authRepositoryProvider, settingsStoreProvider, languageControllerProvider, localeProvider, pushRegistrarProvider);
  }

  /**
   * Builds the view model directly from already-resolved dependencies. The parameter order mirrors
   * the AccountViewModel constructor.
   */
  public static AccountViewModel newInstance(AuthRepository authRepository,
      AppSettingsStore settingsStore, AppLanguageController languageController,
      LocaleProvider localeProvider, PushRegistrar pushRegistrar) {
    return new AccountViewModel(authRepository, settingsStore, languageController, localeProvider, pushRegistrar);
  }
}
