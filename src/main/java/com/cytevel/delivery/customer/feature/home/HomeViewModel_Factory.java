/*
 * Builds HomeViewModel objects from six dependency providers: catalog, settings, auth, customer
 * profile, address and notification. create() stores the providers in a new factory. Each get()
 * call reads one value from every provider and hands them to newInstance(), which calls the view
 * model constructor directly. newInstance() can also be called with dependencies already in hand,
 * bypassing the providers. The factory holds only the provider references, so every get() call
 * returns a newly constructed view model.
 */
package com.cytevel.delivery.customer.feature.home;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.domain.repository.AddressRepository;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CatalogRepository;
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository;
import com.cytevel.delivery.customer.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<AppSettingsStore> settingsProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CustomerProfileRepository> profileRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Private, so construction goes through create(). Providers are stored unchanged and are not
   * checked for null here.
   */
  private HomeViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<AppSettingsStore> settingsProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CustomerProfileRepository> profileRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.catalogProvider = catalogProvider;
    this.settingsProvider = settingsProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // All six providers are queried on every call, in declaration order. A provider that throws
    // stops get() before the HomeViewModel constructor runs.
    return newInstance(catalogProvider.get(), settingsProvider.get(), authRepositoryProvider.get(), profileRepositoryProvider.get(), addressRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<CatalogRepository> catalogProvider,
      Provider<AppSettingsStore> settingsProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CustomerProfileRepository> profileRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new HomeViewModel_Factory(catalogProvider, settingsProvider, authRepositoryProvider, profileRepositoryProvider, addressRepositoryProvider, notificationRepositoryProvider);
  }

  public static HomeViewModel newInstance(CatalogRepository catalog, AppSettingsStore settings,
      AuthRepository authRepository, CustomerProfileRepository profileRepository,
      AddressRepository addressRepository, NotificationRepository notificationRepository) {
    // Argument order must match the constructor's: catalog, settings, auth, profile, address, then
    // notification repository.
    return new HomeViewModel(catalog, settings, authRepository, profileRepository, addressRepository, notificationRepository);
  }
}
