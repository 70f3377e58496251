/*
 * Holds the fully qualified name of LoginViewModel for the key map, with a field typed to that
 * class.
 */
package com.cytevel.delivery.customer.feature.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}
