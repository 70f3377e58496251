/*
 * Builds DefaultHeadersInterceptor objects from a LocaleProvider. get() pulls one from the
 * injected provider and passes it to newInstance, which calls the interceptor's constructor.
 */
package com.cytevel.delivery.customer.core.network;

import com.cytevel.delivery.customer.core.utils.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultHeadersInterceptor_Factory implements Factory<DefaultHeadersInterceptor> {
  /**
   * Despite its name, this field holds a provider of LocaleProvider, not a LocaleProvider itself,
   * and get() unwraps it.
   */
  private final Provider<LocaleProvider> localeProvider;

  private DefaultHeadersInterceptor_Factory(Provider<LocaleProvider> localeProvider) {
    this.localeProvider = localeProvider;
  }

  @Override
  public DefaultHeadersInterceptor get() {
    return newInstance(localeProvider.get());
  }

  public static DefaultHeadersInterceptor_Factory create(Provider<LocaleProvider> localeProvider) {
    return new DefaultHeadersInterceptor_Factory(localeProvider);
  }

  public static DefaultHeadersInterceptor newInstance(LocaleProvider localeProvider) {
    return new DefaultHeadersInterceptor(localeProvider);
  }
}
