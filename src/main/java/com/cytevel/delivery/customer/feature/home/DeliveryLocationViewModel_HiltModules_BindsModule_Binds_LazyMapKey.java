/*
 * Holds the fully qualified class name used as the string key for the BindsModule map entry.
 */
package com.cytevel.delivery.customer.feature.home;

public final class DeliveryLocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel";


  static DeliveryLocationViewModel keepFieldType;
}
