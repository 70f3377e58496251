/*
 * Registers OrdersViewModel with Dagger under its class-name key in two maps. One map binds the
 * key to the view model as a ViewModel, and the other marks the key with true.
 */
package com.cytevel.delivery.customer.feature.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrdersViewModel_HiltModules {
  private OrdersViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrdersViewModel.class)
    public abstract ViewModel binds(OrdersViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrdersViewModel.class)
    public static boolean provide() {
      // Always true; only the key's presence matters.
      return true;
    }
  }
}
