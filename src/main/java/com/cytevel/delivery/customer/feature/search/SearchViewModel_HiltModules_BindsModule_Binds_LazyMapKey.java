package com.cytevel.delivery.customer.feature.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SearchViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.search.SearchViewModel";

  // Keeps a typed reference to the map key class.
  static SearchViewModel keepFieldType;
}
