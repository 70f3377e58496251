/*
 * Builds HealthCheckViewModel instances from a health repository and a session store. create
 * stores the two providers, and each get() resolves both and passes them through newInstance to
 * the constructor, returning a new view model per call.
 */
package com.cytevel.delivery.customer.feature.devtools;

import com.cytevel.delivery.customer.core.datastore.SessionStore;
import com.cytevel.delivery.customer.domain.repository.HealthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HealthCheckViewModel_Factory implements Factory<HealthCheckViewModel> {
  private final Provider<HealthRepository> healthRepositoryProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private HealthCheckViewModel_Factory(Provider<HealthRepository> healthRepositoryProvider,
      Provider<SessionStore> sessionStoreProvider) {
    this.healthRepositoryProvider = healthRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public HealthCheckViewModel get() {
    // Repository first, session store second, matching the constructor's parameter order.
    return newInstance(healthRepositoryProvider.get(), sessionStoreProvider.get());
  }

  public static HealthCheckViewModel_Factory create(
      Provider<HealthRepository> healthRepositoryProvider,
      Provider<SessionStore> sessionStoreProvider) {
    return new HealthCheckViewModel_Factory(healthRepositoryProvider, sessionStoreProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies, bypassing the providers
   * entirely.
   */
  public static HealthCheckViewModel newInstance(HealthRepository healthRepository,
      SessionStore sessionStore) {
    return new HealthCheckViewModel(healthRepository, sessionStore);
  }
}
