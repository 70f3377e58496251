/*
 * Supplies CustomerProfileApi: every get() resolves a Retrofit and passes it to
 * NetworkModule.provideCustomerProfileApi, and the factory keeps only the provider, holding no
 * Retrofit or API instance between calls.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.CustomerProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCustomerProfileApiFactory implements Factory<CustomerProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideCustomerProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerProfileApi get() {
    return provideCustomerProfileApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCustomerProfileApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCustomerProfileApiFactory(retrofitProvider);
  }

  /**
   * Usable without a factory when a Retrofit is already at hand; a null from the module fails here
   * instead of at the first profile request.
   */
  public static CustomerProfileApi provideCustomerProfileApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCustomerProfileApi(retrofit));
  }
}
