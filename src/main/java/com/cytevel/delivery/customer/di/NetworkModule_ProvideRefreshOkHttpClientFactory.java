/*
 * Builds a second client from the base client and the default headers only, through
 * NetworkModule.provideRefreshOkHttpClient. Unlike the API client factory, it receives no auth
 * interceptor, session invalidation interceptor or token authenticator, so the module method has
 * none of those instances to attach. Each get() resolves both inputs again.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.core.network.DefaultHeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRefreshOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> baseProvider;

  private final Provider<DefaultHeadersInterceptor> headersProvider;

  private NetworkModule_ProvideRefreshOkHttpClientFactory(Provider<OkHttpClient> baseProvider,
      Provider<DefaultHeadersInterceptor> headersProvider) {
    this.baseProvider = baseProvider;
    this.headersProvider = headersProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideRefreshOkHttpClient(baseProvider.get(), headersProvider.get());
  }

  public static NetworkModule_ProvideRefreshOkHttpClientFactory create(Provider<OkHttpClient> baseProvider,
      Provider<DefaultHeadersInterceptor> headersProvider) {
    return new NetworkModule_ProvideRefreshOkHttpClientFactory(baseProvider, headersProvider);
  }

  /**
   * A null client from the module throws here rather than at its first request.
   */
  public static OkHttpClient provideRefreshOkHttpClient(OkHttpClient base,
      DefaultHeadersInterceptor headers) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshOkHttpClient(base, headers));
  }
}
