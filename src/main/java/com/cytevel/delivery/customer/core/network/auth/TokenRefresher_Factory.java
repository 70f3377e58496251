/*
 * Builds TokenRefresher objects from four collaborators: a SessionStore, a SessionManager, the
 * RefreshApi and an ApiCaller. Unlike the interceptor and authenticator factories beside it, get()
 * resolves every provider at once. Constructing a refresher therefore also obtains a
 * SessionManager and the API objects right away.
 */
package com.cytevel.delivery.customer.core.network.auth;

import com.cytevel.delivery.customer.core.datastore.SessionStore;
import com.cytevel.delivery.customer.core.network.ApiCaller;
import com.cytevel.delivery.customer.data.remote.api.RefreshApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenRefresher_Factory implements Factory<TokenRefresher> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<RefreshApi> apiProvider;

  private final Provider<ApiCaller> apiCallerProvider;

  private TokenRefresher_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<RefreshApi> apiProvider,
      Provider<ApiCaller> apiCallerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiProvider = apiProvider;
    this.apiCallerProvider = apiCallerProvider;
  }

  @Override
  public TokenRefresher get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order,
    // starting with the session store and ending with the ApiCaller.
    return newInstance(sessionStoreProvider.get(), sessionManagerProvider.get(), apiProvider.get(), apiCallerProvider.get());
  }

  public static TokenRefresher_Factory create(Provider<SessionStore> sessionStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<RefreshApi> apiProvider,
      Provider<ApiCaller> apiCallerProvider) {
    return new TokenRefresher_Factory(sessionStoreProvider, sessionManagerProvider, apiProvider, apiCallerProvider);
  }

  /**
   * This static shortcut takes the four objects already built, in the same order as the
   * TokenRefresher constructor.
   */
  public static TokenRefresher newInstance(SessionStore sessionStore,
      SessionManager sessionManager, RefreshApi api, ApiCaller apiCaller) {
    return new TokenRefresher(sessionStore, sessionManager, api, apiCaller);
  }
}
