package com.cytevel.delivery.customer.feature.checkout;

/**
 * A class to allow for keying a map with a lazy class name instead of class value.
 */
public final class CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CheckoutViewModel keepFieldType;

  /**
   * Must equal CheckoutViewModel's full class name, or lookups by this key miss.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel";
}
