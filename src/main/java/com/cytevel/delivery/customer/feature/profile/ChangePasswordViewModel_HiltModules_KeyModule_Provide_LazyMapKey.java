/*
 * Keeps the class name string that the true-marker entry uses, which must match
 * ChangePasswordViewModel's real name.
 */
package com.cytevel.delivery.customer.feature.profile;

public final class ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel";

  static ChangePasswordViewModel keepFieldType;
}
