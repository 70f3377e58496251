/*
 * Supplies HealthApi: get() resolves a Retrofit through its provider and passes it to
 * NetworkModule.provideHealthApi, keeping no instance between calls.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.HealthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHealthApiFactory implements Factory<HealthApi> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Holding a Provider rather than a Retrofit defers resolving it until get() runs.
   */
  private NetworkModule_ProvideHealthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HealthApi get() {
    return provideHealthApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHealthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHealthApiFactory(retrofitProvider);
  }

  /**
   * A null result from the module throws at this point instead of reaching the code that injects
   * HealthApi.
   */
  public static HealthApi provideHealthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHealthApi(retrofit));
  }
}
