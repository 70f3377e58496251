/*
 * Fills the registrar and notifications fields of a CytevelMessagingService that something else
 * has already constructed. injectMembers resolves each provider and assigns the result, registrar
 * first, then notifications. The static inject methods let callers set one field at a time.
 */
package com.cytevel.delivery.customer.core.notification;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CytevelMessagingService_MembersInjector implements MembersInjector<CytevelMessagingService> {
  private final Provider<PushRegistrar> registrarProvider;

  private final Provider<OrderNotifications> notificationsProvider;

  private CytevelMessagingService_MembersInjector(Provider<PushRegistrar> registrarProvider,
      Provider<OrderNotifications> notificationsProvider) {
    this.registrarProvider = registrarProvider;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public void injectMembers(CytevelMessagingService instance) {
    // Each call asks the providers again, so a second injected service gets whatever the bindings
    // hand out at that time.
    injectRegistrar(instance, registrarProvider.get());
    injectNotifications(instance, notificationsProvider.get());
  }

  public static MembersInjector<CytevelMessagingService> create(
      Provider<PushRegistrar> registrarProvider,
      Provider<OrderNotifications> notificationsProvider) {
    return new CytevelMessagingService_MembersInjector(registrarProvider, notificationsProvider);
  }

  public static void injectRegistrar(CytevelMessagingService instance, PushRegistrar registrar) {
    // Direct assignment like this needs registrar and notifications to be non-private fields
    // visible in this package.
    instance.registrar = registrar;
  }

  public static void injectNotifications(CytevelMessagingService instance,
      OrderNotifications notifications) {
    instance.notifications = notifications;
  }
}
