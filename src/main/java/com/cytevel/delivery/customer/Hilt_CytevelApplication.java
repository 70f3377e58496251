package com.cytevel.delivery.customer;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of CytevelApplication. It owns the singleton component, which is built on the first
 * generatedComponent() call, and injects the application's fields in onCreate() before
 * super.onCreate() runs.
 */
public abstract class Hilt_CytevelApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerCytevelApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_CytevelApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  /**
   * Runs once. The cast is safe because CytevelApplication is the only subclass.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((CytevelApplication_GeneratedInjector) generatedComponent()).injectCytevelApplication(UnsafeCasts.<CytevelApplication>unsafeCast(this));
    }
  }
}
