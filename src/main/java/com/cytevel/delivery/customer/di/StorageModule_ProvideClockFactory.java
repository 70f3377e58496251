/*
 * Supplies the java.time.Clock from StorageModule. The factory has no inputs, so create() returns
 * one shared instance instead of allocating a new one each time.
 */
package com.cytevel.delivery.customer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.time.Clock;

public final class StorageModule_ProvideClockFactory implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideClock();
  }

  public static StorageModule_ProvideClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideClock() {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideClock());
  }

  /**
   * The JVM initialises INSTANCE only when create() first touches this holder class, and it does
   * so exactly once.
   */
  private static final class InstanceHolder {
    static final StorageModule_ProvideClockFactory INSTANCE = new StorageModule_ProvideClockFactory();
  }
}
