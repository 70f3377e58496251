/*
 * Supplies the KeyModule flag for DeliveryLocationViewModel as a boxed Boolean. get() delegates to
 * KeyModule.provide(), which always returns true.
 */
package com.cytevel.delivery.customer.feature.home;

import dagger.internal.Factory;

public final class DeliveryLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeliveryLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeliveryLocationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create() call, so the single shared instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    static final DeliveryLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeliveryLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
