/*
 * Builds TokenAuthenticator objects from a SessionStore, a Json instance and a TokenRefresher.
 * get() fetches the store and Json. The TokenRefresher provider is passed on unresolved, so
 * building an authenticator never builds a refresher in this factory.
 */
package com.cytevel.delivery.customer.core.network.auth;

import com.cytevel.delivery.customer.core.datastore.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<TokenRefresher> refresherProvider;

  private final Provider<Json> jsonProvider;

  private TokenAuthenticator_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<TokenRefresher> refresherProvider, Provider<Json> jsonProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.refresherProvider = refresherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // The code passes refresherProvider rather than refresherProvider.get() to match the
    // javax.inject.Provider parameter of newInstance. The types line up because Dagger's internal
    // Provider extends that interface.
    return newInstance(sessionStoreProvider.get(), refresherProvider, jsonProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<SessionStore> sessionStoreProvider,
      Provider<TokenRefresher> refresherProvider, Provider<Json> jsonProvider) {
    return new TokenAuthenticator_Factory(sessionStoreProvider, refresherProvider, jsonProvider);
  }

  public static TokenAuthenticator newInstance(SessionStore sessionStore,
      javax.inject.Provider<TokenRefresher> refresher, Json json) {
    return new TokenAuthenticator(sessionStore, refresher, json);
  }
}
