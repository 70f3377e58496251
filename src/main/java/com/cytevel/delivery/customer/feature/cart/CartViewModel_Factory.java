/*
 * Builds CartViewModel instances for the dependency graph. create wraps four providers in a
 * factory, and each get() call pulls one value from each provider and hands them through
 * newInstance to the constructor. The factory keeps only providers and never a built view model,
 * so every get() returns a new CartViewModel.
 */
package com.cytevel.delivery.customer.feature.cart;

import com.cytevel.delivery.customer.core.network.NetworkMonitor;
import com.cytevel.delivery.customer.domain.repository.AddressRepository;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds providers rather than resolved values, so no dependency is fetched until get() runs.
 */
public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * Private, so instances come only through create.
   */
  private CartViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public CartViewModel get() {
    // Each call asks every provider anew, in constructor order: cart, address, auth, network
    // monitor. Whether the dependencies are shared between view models depends on how those
    // providers are bound, not on this class.
    return newInstance(cartRepositoryProvider.get(), addressRepositoryProvider.get(), authRepositoryProvider.get(), networkMonitorProvider.get());
  }

  public static CartViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new CartViewModel_Factory(cartRepositoryProvider, addressRepositoryProvider, authRepositoryProvider, networkMonitorProvider);
  }

  /**
   * Static, so a caller that already holds all four dependencies can build the view model without
   * a factory.
   */
  public static CartViewModel newInstance(CartRepository cartRepository,
      AddressRepository addressRepository, AuthRepository authRepository,
      NetworkMonitor networkMonitor) {
    return new CartViewModel(cartRepository, addressRepository, authRepository, networkMonitor);
  }
}
