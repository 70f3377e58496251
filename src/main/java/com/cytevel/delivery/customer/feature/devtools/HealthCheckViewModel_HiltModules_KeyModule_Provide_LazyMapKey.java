package com.cytevel.delivery.customer.feature.devtools;

/**
 * A class to allow for keying a map with a lazy class name instead of class value.
 */
public final class HealthCheckViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HealthCheckViewModel keepFieldType;

  /**
   * Must equal HealthCheckViewModel's full class name, or lookups by this key miss.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel";
}
