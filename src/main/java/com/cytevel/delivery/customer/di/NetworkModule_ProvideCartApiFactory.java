/*
 * Supplies CartApi from the Retrofit binding: get() resolves Retrofit each time and calls
 * NetworkModule.provideCartApi with it, with no caching in this class.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.CartApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCartApiFactory implements Factory<CartApi> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private; create() is the only way to obtain a factory, and it builds a new one per call.
   */
  private NetworkModule_ProvideCartApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartApi get() {
    return provideCartApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCartApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCartApiFactory(retrofitProvider);
  }

  public static CartApi provideCartApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCartApi(retrofit));
  }
}
