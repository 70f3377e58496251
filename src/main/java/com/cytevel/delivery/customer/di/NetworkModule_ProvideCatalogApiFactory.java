/*
 * Supplies CatalogApi by resolving Retrofit from its provider on each get() and delegating to
 * NetworkModule.provideCatalogApi, so catalog calls go through the same Retrofit binding the
 * wiring gives create().
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.remote.api.CatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCatalogApiFactory implements Factory<CatalogApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideCatalogApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CatalogApi get() {
    return provideCatalogApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCatalogApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCatalogApiFactory(retrofitProvider);
  }

  /**
   * Static delegate used by get(); checkNotNullFromProvides turns a null module result into an
   * immediate exception.
   */
  public static CatalogApi provideCatalogApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCatalogApi(retrofit));
  }
}
