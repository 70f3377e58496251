/*
 * Builds ResolveStartDestinationUseCase instances for Dagger from three providers. create stores
 * the providers without reading them. Each get call then reads every provider, in the order health
 * repository, session store, clock, and passes the values to newInstance, which calls the
 * constructor directly.
 */
package com.cytevel.delivery.customer.domain.usecase;

import com.cytevel.delivery.customer.core.datastore.SessionStore;
import com.cytevel.delivery.customer.domain.repository.HealthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.time.Clock;

public final class ResolveStartDestinationUseCase_Factory implements Factory<ResolveStartDestinationUseCase> {
  private final Provider<HealthRepository> healthRepositoryProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<Clock> clockProvider;

  private ResolveStartDestinationUseCase_Factory(
      Provider<HealthRepository> healthRepositoryProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<Clock> clockProvider) {
    this.healthRepositoryProvider = healthRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ResolveStartDestinationUseCase get() {
    // Nothing is cached here. Each call builds a new use case, so whether the repository, store or
    // clock is shared depends on how those providers are scoped.
    return newInstance(healthRepositoryProvider.get(), sessionStoreProvider.get(), clockProvider.get());
  }

  public static ResolveStartDestinationUseCase_Factory create(
      Provider<HealthRepository> healthRepositoryProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<Clock> clockProvider) {
    return new ResolveStartDestinationUseCase_Factory(healthRepositoryProvider, sessionStoreProvider, clockProvider);
  }

  /**
   * Takes ready dependencies and skips the providers entirely.
   */
  public static ResolveStartDestinationUseCase newInstance(HealthRepository healthRepository,
      SessionStore sessionStore, Clock clock) {
    return new ResolveStartDestinationUseCase(healthRepository, sessionStore, clock);
  }
}
