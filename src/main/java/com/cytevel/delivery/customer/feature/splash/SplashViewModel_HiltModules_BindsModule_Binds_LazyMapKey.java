package com.cytevel.delivery.customer.feature.splash;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SplashViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.splash.SplashViewModel";

  // Keeps a typed reference to the map key class.
  static SplashViewModel keepFieldType;
}
