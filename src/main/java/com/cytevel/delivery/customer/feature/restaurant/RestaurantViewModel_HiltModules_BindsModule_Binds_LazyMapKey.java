package com.cytevel.delivery.customer.feature.restaurant;

public final class RestaurantViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal RestaurantViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel";

  // Keeps a typed reference to the map key class.
  static RestaurantViewModel keepFieldType;
}
