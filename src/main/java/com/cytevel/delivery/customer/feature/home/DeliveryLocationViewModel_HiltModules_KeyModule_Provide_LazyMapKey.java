/*
 * Holds the fully qualified class name used as the string key for the KeyModule flag entry.
 */
package com.cytevel.delivery.customer.feature.home;

public final class DeliveryLocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel";


  static DeliveryLocationViewModel keepFieldType;
}
