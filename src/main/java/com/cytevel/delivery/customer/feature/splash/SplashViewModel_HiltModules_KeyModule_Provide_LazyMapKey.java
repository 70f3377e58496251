package com.cytevel.delivery.customer.feature.splash;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A rename of SplashViewModel must be reflected in this string.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.splash.SplashViewModel";

  // Keeps a typed reference to the map key class.
  static SplashViewModel keepFieldType;
}
