/*
 * Builds ConnectivityNetworkMonitor objects for injection, each from the Android Context that the
 * context provider yields when get() is called.
 */
package com.cytevel.delivery.customer.core.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectivityNetworkMonitor_Factory implements Factory<ConnectivityNetworkMonitor> {
  private final Provider<Context> contextProvider;

  private ConnectivityNetworkMonitor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityNetworkMonitor get() {
    return newInstance(contextProvider.get());
  }

  public static ConnectivityNetworkMonitor_Factory create(Provider<Context> contextProvider) {
    return new ConnectivityNetworkMonitor_Factory(contextProvider);
  }

  /**
   * This static entry skips the provider, so callers can construct a monitor directly from a
   * Context they already hold.
   */
  public static ConnectivityNetworkMonitor newInstance(Context context) {
    return new ConnectivityNetworkMonitor(context);
  }
}
