/*
 * Keeps the class name string that the binding's lazy map key uses, which must match
 * NotificationsViewModel's real name.
 */
package com.cytevel.delivery.customer.feature.orders;

public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.orders.NotificationsViewModel";

  static NotificationsViewModel keepFieldType;
}
