/*
 * Builds CheckoutViewModel instances for the dependency graph. create stores providers for the
 * cart repository, the order repository, a Clock and the network monitor. Each get() resolves all
 * four at that moment and passes them through newInstance to the constructor. Nothing resolved is
 * cached, so every get() returns a new view model.
 */
package com.cytevel.delivery.customer.feature.checkout;

import com.cytevel.delivery.customer.core.network.NetworkMonitor;
import com.cytevel.delivery.customer.domain.repository.CartRepository;
import com.cytevel.delivery.customer.domain.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.time.Clock;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * The view model receives its java.time.Clock through the graph like any other dependency, so it
   * gets whichever Clock is bound there.
   */
  private final Provider<Clock> clockProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private CheckoutViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<Clock> clockProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.clockProvider = clockProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Providers are read in constructor order: cart, order, clock, network monitor.
    return newInstance(cartRepositoryProvider.get(), orderRepositoryProvider.get(), clockProvider.get(), networkMonitorProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<Clock> clockProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new CheckoutViewModel_Factory(cartRepositoryProvider, orderRepositoryProvider, clockProvider, networkMonitorProvider);
  }

  public static CheckoutViewModel newInstance(CartRepository cartRepository,
      OrderRepository orderRepository, Clock clock, NetworkMonitor networkMonitor) {
    return new CheckoutViewModel(cartRepository, orderRepository, clock, networkMonitor);
  }
}
