/*
 * Registers HealthCheckViewModel under its class name in two maps. BindsModule binds the key to
 * the injected instance seen as a ViewModel, and KeyModule binds the same key to true, so each map
 * carries one entry for this class.
 */
package com.cytevel.delivery.customer.feature.devtools;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HealthCheckViewModel_HiltModules {
  private HealthCheckViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HealthCheckViewModel.class)
    public abstract ViewModel binds(HealthCheckViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HealthCheckViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
