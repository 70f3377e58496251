/*
 * Provides the base OkHttpClient, which needs no inputs, so one stateless factory instance is kept
 * in InstanceHolder and returned by every create(), while each get() still calls the module method
 * again.
 */
package com.cytevel.delivery.customer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideBaseOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideBaseOkHttpClient();
  }

  public static NetworkModule_ProvideBaseOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideBaseOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBaseOkHttpClient());
  }

  /**
   * The holder class is loaded, and the instance built, only on the first create() call.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideBaseOkHttpClientFactory INSTANCE = new NetworkModule_ProvideBaseOkHttpClientFactory();
  }
}
