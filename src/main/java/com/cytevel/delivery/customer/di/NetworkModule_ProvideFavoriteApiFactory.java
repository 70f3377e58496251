/*
 * Supplies FavoriteApi by resolving Retrofit on each get() and delegating to
 * NetworkModule.provideFavoriteApi, so the API uses whichever client and Json that Retrofit was
 * built with.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.FavoriteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFavoriteApiFactory implements Factory<FavoriteApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFavoriteApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FavoriteApi get() {
    return provideFavoriteApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFavoriteApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFavoriteApiFactory(retrofitProvider);
  }

  /**
   * Both get() and direct callers go through this method, so the null check on the module result
   * applies to every path.
   */
  public static FavoriteApi provideFavoriteApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFavoriteApi(retrofit));
  }
}
