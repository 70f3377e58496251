package com.cytevel.delivery.customer.feature.cart;

/**
 * A class to allow for keying a map with a lazy class name instead of class value.
 */
public final class CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CartViewModel keepFieldType;

  /**
   * Must equal CartViewModel's full class name, or lookups by this key miss.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.cart.CartViewModel";
}
