/*
 * Holds the fully qualified class name keying the KeyModule flag entry.
 */
package com.cytevel.delivery.customer.feature.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.home.HomeViewModel";


  static HomeViewModel keepFieldType;
}
