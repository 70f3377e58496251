/*
 * Builds OrdersViewModel instances for Dagger. The create method wraps four providers. Each get()
 * fetches one value from every provider and passes them through newInstance to the constructor in
 * the same order. Sharing of those dependencies across calls depends only on how each provider is
 * scoped.
 */
package com.cytevel.delivery.customer.feature.orders;

import com.cytevel.delivery.customer.core.datastore.SessionStore;
import com.cytevel.delivery.customer.core.realtime.RealtimeClient;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Private; instances are obtained only through create.
   */
  private OrdersViewModel_Factory(Provider<OrderRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<SessionStore> sessionStoreProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.realtimeProvider = realtimeProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public OrdersViewModel get() {
    // A new OrdersViewModel is built on every call, since nothing here caches the result.
    return newInstance(repositoryProvider.get(), realtimeProvider.get(), sessionStoreProvider.get(), authRepositoryProvider.get());
  }

  public static OrdersViewModel_Factory create(Provider<OrderRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<SessionStore> sessionStoreProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new OrdersViewModel_Factory(repositoryProvider, realtimeProvider, sessionStoreProvider, authRepositoryProvider);
  }

  /**
   * Constructs the view model from ready dependencies without any providers. The parameter order
   * must stay aligned with the OrdersViewModel constructor.
   */
  public static OrdersViewModel newInstance(OrderRepository repository, RealtimeClient realtime,
      SessionStore sessionStore, AuthRepository authRepository) {
    return new OrdersViewModel(repository, realtime, sessionStore, authRepository);
  }
}
