/*
 * Supplies RefreshApi from an OkHttpClient and Json directly, rather than from the Retrofit
 * binding that the other API factories in this document take. Each get() resolves both and calls
 * NetworkModule.provideRefreshApi, so which client refresh calls use is set by the provider given
 * to create().
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.RefreshApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRefreshApiFactory implements Factory<RefreshApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private NetworkModule_ProvideRefreshApiFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public RefreshApi get() {
    return provideRefreshApi(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideRefreshApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideRefreshApiFactory(clientProvider, jsonProvider);
  }

  /**
   * A null RefreshApi from the module throws here.
   */
  public static RefreshApi provideRefreshApi(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRefreshApi(client, json));
  }
}
