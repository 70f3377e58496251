/*
 * Holds the fully qualified class name used as KeyModule's lazy map key.
 */
package com.cytevel.delivery.customer;

public final class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.AppViewModel";

  static AppViewModel keepFieldType;
}
