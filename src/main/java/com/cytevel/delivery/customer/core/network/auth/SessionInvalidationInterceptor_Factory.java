/*
 * Builds SessionInvalidationInterceptor objects from a session store, a JSON parser and a
 * SessionManager. get() resolves the store and Json at once. The SessionManager provider itself is
 * handed to the interceptor, so making an interceptor never produces a SessionManager here.
 */
package com.cytevel.delivery.customer.core.network.auth;

import com.cytevel.delivery.customer.core.datastore.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class SessionInvalidationInterceptor_Factory implements Factory<SessionInvalidationInterceptor> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Json> jsonProvider;

  private SessionInvalidationInterceptor_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<Json> jsonProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public SessionInvalidationInterceptor get() {
    // sessionManagerProvider is passed without get(). It fits the javax.inject.Provider parameter
    // of newInstance because Dagger's internal Provider extends that interface.
    return newInstance(sessionStoreProvider.get(), sessionManagerProvider, jsonProvider.get());
  }

  public static SessionInvalidationInterceptor_Factory create(
      Provider<SessionStore> sessionStoreProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<Json> jsonProvider) {
    return new SessionInvalidationInterceptor_Factory(sessionStoreProvider, sessionManagerProvider, jsonProvider);
  }

  public static SessionInvalidationInterceptor newInstance(SessionStore sessionStore,
      javax.inject.Provider<SessionManager> sessionManager, Json json) {
    return new SessionInvalidationInterceptor(sessionStore, sessionManager, json);
  }
}
