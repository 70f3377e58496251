/*
 * Supplies AddressApi to the graph: each get() pulls a Retrofit from its provider and passes it to
 * NetworkModule.provideAddressApi, so the API shares whatever Retrofit binding is wired into
 * create().
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.repository.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAddressApiFactory implements Factory<AddressApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAddressApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return provideAddressApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAddressApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAddressApiFactory(retrofitProvider);
  }

  /**
   * Also callable without a factory instance; checkNotNullFromProvides throws if the module
   * returns null, so a null AddressApi never reaches an injection site.
   */
  public static AddressApi provideAddressApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAddressApi(retrofit));
  }
}
