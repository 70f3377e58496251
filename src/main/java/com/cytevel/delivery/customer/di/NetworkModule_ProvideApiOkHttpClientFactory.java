/*
 * Assembles the authenticated API client by resolving five dependencies and passing them, in
 * parameter order, to NetworkModule.provideApiOkHttpClient. Every get() calls the module method
 * again, so any sharing of one client has to come from scoping outside this class. The base client
 * arrives as an input of the same type as the result, so the binding wired into create() for it
 * must be a different OkHttpClient than this factory's own output.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.core.network.AuthInterceptor;
import com.cytevel.delivery.customer.core.network.DefaultHeadersInterceptor;
import com.cytevel.delivery.customer.core.network.auth.SessionInvalidationInterceptor;
import com.cytevel.delivery.customer.core.network.auth.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * The base client, headers and auth interceptors, session invalidation interceptor and token
 * authenticator are all resolved on each get(), in that order.
 */
public final class NetworkModule_ProvideApiOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Kept as a provider, not a value, so the base client is resolved only when get() runs.
   */
  private final Provider<OkHttpClient> baseProvider;

  private final Provider<DefaultHeadersInterceptor> headersProvider;

  private final Provider<AuthInterceptor> authProvider;

  private final Provider<SessionInvalidationInterceptor> sessionInvalidationProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  /**
   * Private so that instances are made only through create(), which takes the same five providers
   * in the same order.
   */
  private NetworkModule_ProvideApiOkHttpClientFactory(Provider<OkHttpClient> baseProvider,
      Provider<DefaultHeadersInterceptor> headersProvider,
      Provider<AuthInterceptor> authProvider,
      Provider<SessionInvalidationInterceptor> sessionInvalidationProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.baseProvider = baseProvider;
    this.headersProvider = headersProvider;
    this.authProvider = authProvider;
    this.sessionInvalidationProvider = sessionInvalidationProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiOkHttpClient(baseProvider.get(), headersProvider.get(), authProvider.get(), sessionInvalidationProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideApiOkHttpClientFactory create(Provider<OkHttpClient> baseProvider,
      Provider<DefaultHeadersInterceptor> headersProvider,
      Provider<AuthInterceptor> authProvider,
      Provider<SessionInvalidationInterceptor> sessionInvalidationProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideApiOkHttpClientFactory(baseProvider, headersProvider, authProvider, sessionInvalidationProvider, tokenAuthenticatorProvider);
  }

  /**
   * Static form for callers that already hold the five values; the null check makes a null client
   * fail here, at injection, instead of at the first HTTP call.
   */
  public static OkHttpClient provideApiOkHttpClient(OkHttpClient base,
      DefaultHeadersInterceptor headers,
      AuthInterceptor auth,
      SessionInvalidationInterceptor sessionInvalidation,
      TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiOkHttpClient(base, headers, auth, sessionInvalidation, tokenAuthenticator));
  }
}
