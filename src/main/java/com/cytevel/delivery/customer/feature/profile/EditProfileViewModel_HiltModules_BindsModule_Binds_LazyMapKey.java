/*
 * Keeps the class name string that the binding's lazy key uses, which must match
 * EditProfileViewModel's real name.
 */
package com.cytevel.delivery.customer.feature.profile;

public final class EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.profile.EditProfileViewModel";

  static EditProfileViewModel keepFieldType;
}
