package com.cytevel.delivery.customer.feature.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A rename of SearchViewModel must be reflected in this string.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.search.SearchViewModel";

  // Keeps a typed reference to the map key class.
  static SearchViewModel keepFieldType;
}
