/*
 * Derives the image client from the base OkHttpClient: get() resolves the base and passes it to
 * NetworkModule.provideImageOkHttpClient, so the image client is built on top of whatever base
 * binding create() receives.
 */
package com.cytevel.delivery.customer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideImageOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> baseProvider;

  private NetworkModule_ProvideImageOkHttpClientFactory(Provider<OkHttpClient> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideImageOkHttpClient(baseProvider.get());
  }

  public static NetworkModule_ProvideImageOkHttpClientFactory create(Provider<OkHttpClient> baseProvider) {
    return new NetworkModule_ProvideImageOkHttpClientFactory(baseProvider);
  }

  /**
   * A null client from the module throws here instead of surfacing inside image requests.
   */
  public static OkHttpClient provideImageOkHttpClient(OkHttpClient base) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageOkHttpClient(base));
  }
}
