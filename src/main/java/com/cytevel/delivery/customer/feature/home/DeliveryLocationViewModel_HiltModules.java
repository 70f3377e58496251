/*
 * Registers DeliveryLocationViewModel under its class in two maps. KeyModule adds a boolean flag
 * keyed by the class, and BindsModule adds the view model itself, typed as ViewModel, under the
 * same key.
 */
package com.cytevel.delivery.customer.feature.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeliveryLocationViewModel_HiltModules {
  private DeliveryLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeliveryLocationViewModel.class)
    public static boolean provide() {
      // Only the key carries meaning; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeliveryLocationViewModel.class)
    public abstract ViewModel binds(DeliveryLocationViewModel vm);
  }
}
