/*
 * Builds SplashViewModel instances from a single ResolveStartDestinationUseCase provider; create
 * stores the provider, and each get resolves it and passes it to newInstance.
 */
package com.cytevel.delivery.customer.feature.splash;

import com.cytevel.delivery.customer.domain.usecase.ResolveStartDestinationUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<ResolveStartDestinationUseCase> resolveStartDestinationProvider;

  private SplashViewModel_Factory(
      Provider<ResolveStartDestinationUseCase> resolveStartDestinationProvider) {
    this.resolveStartDestinationProvider = resolveStartDestinationProvider;
  }

  @Override
  public SplashViewModel get() {
    // A new SplashViewModel is built on every call, while the use case it receives is whatever the
    // provider returns at that moment.
    return newInstance(resolveStartDestinationProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<ResolveStartDestinationUseCase> resolveStartDestinationProvider) {
    return new SplashViewModel_Factory(resolveStartDestinationProvider);
  }

  public static SplashViewModel newInstance(
      ResolveStartDestinationUseCase resolveStartDestination) {
    return new SplashViewModel(resolveStartDestination);
  }
}
