/*
 * Builds OrderNotifications objects, each from the Context the context provider yields when get()
 * runs. newInstance offers the same construction without a provider.
 */
package com.cytevel.delivery.customer.core.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderNotifications_Factory implements Factory<OrderNotifications> {
  /**
   * The provider is stored unresolved, so each get() reads it afresh rather than reusing one
   * Context.
   */
  private final Provider<Context> contextProvider;

  private OrderNotifications_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderNotifications get() {
    return newInstance(contextProvider.get());
  }

  public static OrderNotifications_Factory create(Provider<Context> contextProvider) {
    return new OrderNotifications_Factory(contextProvider);
  }

  public static OrderNotifications newInstance(Context context) {
    return new OrderNotifications(context);
  }
}
