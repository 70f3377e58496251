package com.cytevel.delivery.customer.feature.restaurant;

public final class ReviewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ReviewsViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel";

  // Keeps a typed reference to the map key class.
  static ReviewsViewModel keepFieldType;
}
