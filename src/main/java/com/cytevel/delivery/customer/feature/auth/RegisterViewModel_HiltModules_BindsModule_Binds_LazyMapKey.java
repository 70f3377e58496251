/*
 * Holds the fully qualified name of RegisterViewModel for the binds map key, plus a field typed to
 * that class.
 */
package com.cytevel.delivery.customer.feature.auth;

public final class RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.auth.RegisterViewModel";

  static RegisterViewModel keepFieldType;
}
