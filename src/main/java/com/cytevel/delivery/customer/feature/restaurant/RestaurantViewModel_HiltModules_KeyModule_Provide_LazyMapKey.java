package com.cytevel.delivery.customer.feature.restaurant;

public final class RestaurantViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A rename of RestaurantViewModel must be reflected in this string.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel";

  // Keeps a typed reference to the map key class.
  static RestaurantViewModel keepFieldType;
}
