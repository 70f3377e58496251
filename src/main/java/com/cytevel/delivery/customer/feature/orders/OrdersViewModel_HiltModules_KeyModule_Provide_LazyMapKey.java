/*
 * Holds the class name string used by the true-marker entry, which must equal OrdersViewModel's
 * name.
 */
package com.cytevel.delivery.customer.feature.orders;

public final class OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.orders.OrdersViewModel";

  static OrdersViewModel keepFieldType;
}
