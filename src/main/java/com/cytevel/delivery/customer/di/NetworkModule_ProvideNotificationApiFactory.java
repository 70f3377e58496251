/*
 * Supplies NotificationApi by resolving Retrofit on each get() and delegating to
 * NetworkModule.provideNotificationApi; unlike most API factories here, the interface lives in the
 * data.repository package, but it is wired the same way.
 */
package com.cytevel.delivery.customer.di;

import com.cytevel.delivery.customer.data.repository.NotificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotificationApiFactory implements Factory<NotificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideNotificationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationApi get() {
    return provideNotificationApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNotificationApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationApiFactory(retrofitProvider);
  }

  /**
   * Static delegate shared by get(); checkNotNullFromProvides throws if the module returns null.
   */
  public static NotificationApi provideNotificationApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNotificationApi(retrofit));
  }
}
