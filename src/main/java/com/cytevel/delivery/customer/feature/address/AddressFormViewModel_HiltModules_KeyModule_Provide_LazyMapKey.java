/*
 * Holds the fully qualified class name of AddressFormViewModel, used for the key map, with a field
 * typed to that class.
 */
package com.cytevel.delivery.customer.feature.address;

public final class AddressFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.address.AddressFormViewModel";

  static AddressFormViewModel keepFieldType;
}
