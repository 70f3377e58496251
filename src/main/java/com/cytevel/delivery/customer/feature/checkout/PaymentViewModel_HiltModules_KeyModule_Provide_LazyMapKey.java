package com.cytevel.delivery.customer.feature.checkout;

/**
 * A class to allow for keying a map with a lazy class name instead of class value.
 */
public final class PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PaymentViewModel keepFieldType;

  /**
   * Must equal PaymentViewModel's full class name, or lookups by this key miss.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.checkout.PaymentViewModel";
}
