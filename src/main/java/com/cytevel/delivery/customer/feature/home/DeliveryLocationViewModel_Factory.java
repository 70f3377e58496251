/*
 * Builds DeliveryLocationViewModel objects from six dependency providers that are stored once and
 * then reused. create() stores the providers in a new factory. Each get() call reads one value
 * from every provider and passes them to newInstance(), which calls the view model constructor
 * directly. newInstance() can also be called with dependencies already in hand, skipping the
 * providers. The only state is the six provider references, so repeated get() calls each build a
 * separate view model.
 */
package com.cytevel.delivery.customer.feature.home;

import android.content.Context;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CatalogRepository;
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeliveryLocationViewModel_Factory implements Factory<DeliveryLocationViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<AppSettingsStore> settingsProvider;

  private final Provider<CurrentLocationProvider> locationProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create(). The six providers are stored as given, with no
   * null check.
   */
  private DeliveryLocationViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<AppSettingsStore> settingsProvider,
      Provider<CurrentLocationProvider> locationProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider, Provider<Context> contextProvider) {
    this.catalogProvider = catalogProvider;
    this.settingsProvider = settingsProvider;
    this.locationProvider = locationProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeliveryLocationViewModel get() {
    // Providers are read left to right on every call. If one of them throws, get() fails and the
    // view model constructor never runs.
    return newInstance(catalogProvider.get(), settingsProvider.get(), locationProvider.get(), authRepositoryProvider.get(), favoritesRepositoryProvider.get(), contextProvider.get());
  }

  public static DeliveryLocationViewModel_Factory create(
      Provider<CatalogRepository> catalogProvider, Provider<AppSettingsStore> settingsProvider,
      Provider<CurrentLocationProvider> locationProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider, Provider<Context> contextProvider) {
    return new DeliveryLocationViewModel_Factory(catalogProvider, settingsProvider, locationProvider, authRepositoryProvider, favoritesRepositoryProvider, contextProvider);
  }

  public static DeliveryLocationViewModel newInstance(CatalogRepository catalog,
      AppSettingsStore settings, CurrentLocationProvider locationProvider,
      AuthRepository authRepository, FavoritesRepository favoritesRepository, Context context) {
    // Argument order must match the constructor's: catalog, settings, location provider, auth,
    // favorites, then context.
    return new DeliveryLocationViewModel(catalog, settings, locationProvider, authRepository, favoritesRepository, context);
  }
}
