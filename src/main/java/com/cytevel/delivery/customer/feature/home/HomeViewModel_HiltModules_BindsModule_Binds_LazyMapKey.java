/*
 * Holds the fully qualified class name keying the BindsModule map entry.
 */
package com.cytevel.delivery.customer.feature.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.home.HomeViewModel";


  static HomeViewModel keepFieldType;
}
