/*
 * Holds the class name string used as the binding's lazy key, which must equal AccountViewModel's
 * name.
 */
package com.cytevel.delivery.customer.feature.profile;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.profile.AccountViewModel";

  static AccountViewModel keepFieldType;
}
