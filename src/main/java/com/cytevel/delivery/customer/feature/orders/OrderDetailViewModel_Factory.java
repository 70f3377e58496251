/*
 * Builds OrderDetailViewModel instances for Dagger. The create method wraps four providers. Each
 * get() then pulls a value from every provider, in constructor order, and hands them to
 * newInstance, which calls the view model constructor. Whether dependencies are shared between
 * calls is decided by the providers, not by this factory.
 */
package com.cytevel.delivery.customer.feature.orders;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.core.realtime.RealtimeClient;
import com.cytevel.delivery.customer.domain.repository.OrderRepository;
import com.cytevel.delivery.customer.domain.repository.RouteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<RouteRepository> routeRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only through create.
   */
  private OrderDetailViewModel_Factory(Provider<OrderRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider,
      Provider<RouteRepository> routeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.realtimeProvider = realtimeProvider;
    this.routeRepositoryProvider = routeRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Every call asks each provider again and builds a new view model, so two calls give two
    // separate objects. The SavedStateHandle therefore comes from whatever handle that provider
    // supplies at that moment.
    return newInstance(repositoryProvider.get(), realtimeProvider.get(), routeRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static OrderDetailViewModel_Factory create(
      Provider<OrderRepository> repositoryProvider, Provider<RealtimeClient> realtimeProvider,
      Provider<RouteRepository> routeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OrderDetailViewModel_Factory(repositoryProvider, realtimeProvider, routeRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model directly,
   * bypassing providers. The argument order mirrors the constructor's.
   */
  public static OrderDetailViewModel newInstance(OrderRepository repository,
      RealtimeClient realtime, RouteRepository routeRepository, SavedStateHandle savedStateHandle) {
    return new OrderDetailViewModel(repository, realtime, routeRepository, savedStateHandle);
  }
}
