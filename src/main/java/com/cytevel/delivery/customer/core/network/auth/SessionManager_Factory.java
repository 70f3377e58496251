/*
 * Builds SessionManager objects from a SessionStore and a CachedPayloadDao. On every call, get()
 * resolves both providers in that order and passes them to newInstance, which calls the
 * constructor. Because the constructor is private, create() is the only way to obtain the factory.
 */
package com.cytevel.delivery.customer.core.network.auth;

import com.cytevel.delivery.customer.core.database.CachedPayloadDao;
import com.cytevel.delivery.customer.core.datastore.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<CachedPayloadDao> cacheDaoProvider;

  private SessionManager_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<CachedPayloadDao> cacheDaoProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.cacheDaoProvider = cacheDaoProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance(sessionStoreProvider.get(), cacheDaoProvider.get());
  }

  public static SessionManager_Factory create(Provider<SessionStore> sessionStoreProvider,
      Provider<CachedPayloadDao> cacheDaoProvider) {
    return new SessionManager_Factory(sessionStoreProvider, cacheDaoProvider);
  }

  /**
   * Callable directly with collaborators that are already built, which bypasses the providers.
   */
  public static SessionManager newInstance(SessionStore sessionStore, CachedPayloadDao cacheDao) {
    return new SessionManager(sessionStore, cacheDao);
  }
}
