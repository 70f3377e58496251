/*
 * Builds PaymentViewModel instances from an order repository and a SavedStateHandle. create keeps
 * the two providers, and get() resolves both at call time and passes them through newInstance to
 * the constructor, so each get() yields a new view model.
 */
package com.cytevel.delivery.customer.feature.checkout;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.domain.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PaymentViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PaymentViewModel get() {
    // The SavedStateHandle is fetched afresh on every call. The view model gets whatever handle
    // the provider supplies at that moment, not one captured when the factory was made.
    return newInstance(orderRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PaymentViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PaymentViewModel_Factory(orderRepositoryProvider, savedStateHandleProvider);
  }

  public static PaymentViewModel newInstance(OrderRepository orderRepository,
      SavedStateHandle savedStateHandle) {
    return new PaymentViewModel(orderRepository, savedStateHandle);
  }
}
