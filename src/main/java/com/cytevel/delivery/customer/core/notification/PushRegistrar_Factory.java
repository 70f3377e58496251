/*
 * Builds PushRegistrar objects from six collaborators: an Android Context, the SessionStore, a
 * NotificationRepository, a RealtimeClient, OrderNotifications and AppVisibility. get() resolves
 * every provider at once and passes the results, in declaration order, to newInstance, which calls
 * the PushRegistrar constructor. OrderNotifications and AppVisibility come through their own
 * providers, so how many registrars share one of them depends on how those bindings are scoped.
 */
package com.cytevel.delivery.customer.core.notification;

import android.content.Context;

import com.cytevel.delivery.customer.core.datastore.SessionStore;
import com.cytevel.delivery.customer.core.realtime.RealtimeClient;
import com.cytevel.delivery.customer.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushRegistrar_Factory implements Factory<PushRegistrar> {
  /**
   * This is held as a provider, so a Context is fetched on each get() rather than once when the
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<OrderNotifications> notificationsProvider;

  private final Provider<AppVisibility> visibilityProvider;

  private PushRegistrar_Factory(Provider<Context> contextProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<RealtimeClient> realtimeProvider,
      Provider<OrderNotifications> notificationsProvider,
      Provider<AppVisibility> visibilityProvider) {
    this.contextProvider = contextProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.realtimeProvider = realtimeProvider;
    this.notificationsProvider = notificationsProvider;
    this.visibilityProvider = visibilityProvider;
  }

  @Override
  public PushRegistrar get() {
    // The six providers are queried left to right on every call. If any one of them throws, the
    // exception leaves get() and no registrar is built.
    return newInstance(contextProvider.get(), sessionStoreProvider.get(), notificationRepositoryProvider.get(), realtimeProvider.get(), notificationsProvider.get(), visibilityProvider.get());
  }

  public static PushRegistrar_Factory create(Provider<Context> contextProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<RealtimeClient> realtimeProvider,
      Provider<OrderNotifications> notificationsProvider,
      Provider<AppVisibility> visibilityProvider) {
    return new PushRegistrar_Factory(contextProvider, sessionStoreProvider, notificationRepositoryProvider, realtimeProvider, notificationsProvider, visibilityProvider);
  }

  /**
   * Callers that bypass injection must supply all six collaborators themselves, in the
   * constructor's order.
   */
  public static PushRegistrar newInstance(Context context, SessionStore sessionStore,
      NotificationRepository notificationRepository, RealtimeClient realtime,
      OrderNotifications notifications, AppVisibility visibility) {
    return new PushRegistrar(context, sessionStore, notificationRepository, realtime, notifications, visibility);
  }
}
