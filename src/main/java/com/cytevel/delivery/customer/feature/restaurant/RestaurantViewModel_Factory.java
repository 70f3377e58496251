/*
 * Builds RestaurantViewModel instances for dependency injection from five providers: catalog,
 * cart, favorites and auth repositories plus a SavedStateHandle. Callers obtain the factory
 * through create, which stores the providers. Each get then pulls one value from every provider
 * and hands them to newInstance, which calls the ViewModel constructor in the same argument order.
 * The factory keeps no state beyond the providers it was given.
 */
package com.cytevel.delivery.customer.feature.restaurant;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CartRepository;
import com.cytevel.delivery.customer.domain.repository.CatalogRepository;
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RestaurantViewModel_Factory implements Factory<RestaurantViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so create is the only way in; the five providers are stored as given in final fields
   * and never replaced.
   */
  private RestaurantViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<FavoritesRepository> favoritesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.catalogProvider = catalogProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.favoritesProvider = favoritesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RestaurantViewModel get() {
    // Reads the providers in constructor order on every call and builds a new ViewModel each time;
    // whether two calls share the same repository object depends on how each provider is scoped,
    // not on this method.
    return newInstance(catalogProvider.get(), cartRepositoryProvider.get(), favoritesProvider.get(), authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RestaurantViewModel_Factory create(Provider<CatalogRepository> catalogProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<FavoritesRepository> favoritesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RestaurantViewModel_Factory(catalogProvider, cartRepositoryProvider, favoritesProvider, authRepositoryProvider, savedStateHandleProvider);
  }

  public static RestaurantViewModel newInstance(CatalogRepository catalog,
      CartRepository cartRepository, FavoritesRepository favorites, AuthRepository authRepository,
      SavedStateHandle savedStateHandle) {
    return new RestaurantViewModel(catalog, cartRepository, favorites, authRepository, savedStateHandle);
  }
}
