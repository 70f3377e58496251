/*
 * Holds the class name string used as the binding's lazy key, which must equal OrdersViewModel's
 * name.
 */
package com.cytevel.delivery.customer.feature.orders;

public final class OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.orders.OrdersViewModel";

  static OrdersViewModel keepFieldType;
}
