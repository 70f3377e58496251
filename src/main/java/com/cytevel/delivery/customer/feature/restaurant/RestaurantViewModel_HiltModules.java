/*
 * Registers RestaurantViewModel with Dagger map multibindings under a lazy class key, which holds
 * the class name as a string so the class need not be loaded just to build the map.
 */
package com.cytevel.delivery.customer.feature.restaurant;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RestaurantViewModel_HiltModules {
  private RestaurantViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RestaurantViewModel.class)
    public abstract ViewModel binds(RestaurantViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RestaurantViewModel.class)
    public static boolean provide() {
      // Constant marker value stored under the same class key.
      return true;
    }
  }
}
