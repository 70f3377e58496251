/*
 * Holds the fully qualified class name used as the string key for the BindsModule map entry.
 */
package com.cytevel.delivery.customer.feature.onboarding;

public final class WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel";


  static WelcomeViewModel keepFieldType;
}
