/*
 * Holds the class name string used as the binding's lazy key, which must equal
 * OrderDetailViewModel's name.
 */
package com.cytevel.delivery.customer.feature.orders;

public final class OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel";

  static OrderDetailViewModel keepFieldType;
}
