/*
 * Supplies the true value of ReviewsViewModel_HiltModules.KeyModule as a Dagger Factory; create
 * always returns the same instance, which holds no state.
 */
package com.cytevel.delivery.customer.feature.restaurant;

import dagger.internal.Factory;

public final class ReviewsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReviewsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReviewsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates INSTANCE once, on the first create call, even if several threads
   * call it together.
   */
  private static final class InstanceHolder {
    static final ReviewsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReviewsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
