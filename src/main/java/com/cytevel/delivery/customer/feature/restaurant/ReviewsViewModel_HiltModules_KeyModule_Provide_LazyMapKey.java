package com.cytevel.delivery.customer.feature.restaurant;

public final class ReviewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A rename of ReviewsViewModel must be reflected in this string.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel";

  // Keeps a typed reference to the map key class.
  static ReviewsViewModel keepFieldType;
}
