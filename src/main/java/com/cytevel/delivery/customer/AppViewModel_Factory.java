/*
 * Builds AppViewModel objects for Dagger from six dependency providers, which are held in the same
 * fixed order as the view model's constructor arguments. Each get() call asks every provider for a
 * value and passes the six values to the constructor through newInstance. create is the only way
 * to obtain a factory, because the constructor is private. newInstance builds the view model
 * directly for callers that already hold the dependencies. The argument order must match the
 * AppViewModel constructor.
 */
package com.cytevel.delivery.customer;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.core.network.NetworkMonitor;
import com.cytevel.delivery.customer.core.network.auth.SessionManager;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CartRepository;
import com.cytevel.delivery.customer.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  /**
   * Providers are stored rather than their values, so dependencies are resolved only when get()
   * runs, and whether each value is shared depends on that provider's own binding.
   */
  private final Provider<AppSettingsStore> settingsStoreProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Only stores the six providers; nothing is resolved until get() is called.
   */
  private AppViewModel_Factory(Provider<AppSettingsStore> settingsStoreProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.settingsStoreProvider = settingsStoreProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AppViewModel get() {
    // Providers are queried left to right in constructor order; if any provider throws, no view
    // model is created.
    return newInstance(settingsStoreProvider.get(), networkMonitorProvider.get(), sessionManagerProvider.get(), cartRepositoryProvider.get(), notificationRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static AppViewModel_Factory create(Provider<AppSettingsStore> settingsStoreProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    // Parameter order must match the private constructor, since all six arguments are assigned
    // positionally.
    return new AppViewModel_Factory(settingsStoreProvider, networkMonitorProvider, sessionManagerProvider, cartRepositoryProvider, notificationRepositoryProvider, authRepositoryProvider);
  }

  public static AppViewModel newInstance(AppSettingsStore settingsStore,
      NetworkMonitor networkMonitor, SessionManager sessionManager, CartRepository cartRepository,
      NotificationRepository notificationRepository, AuthRepository authRepository) {
    // Builds the view model without any provider, using the supplied dependencies as they are.
    return new AppViewModel(settingsStore, networkMonitor, sessionManager, cartRepository, notificationRepository, authRepository);
  }
}
