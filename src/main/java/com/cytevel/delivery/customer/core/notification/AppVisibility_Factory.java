/*
 * Supplies AppVisibility objects from a factory with no inputs. create() returns one lazily built
 * shared factory, while get() constructs a new AppVisibility on each call.
 */
package com.cytevel.delivery.customer.core.notification;

import dagger.internal.Factory;

public final class AppVisibility_Factory implements Factory<AppVisibility> {
  @Override
  public AppVisibility get() {
    return newInstance();
  }

  public static AppVisibility_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppVisibility newInstance() {
    return new AppVisibility();
  }

  private static final class InstanceHolder {
    static final AppVisibility_Factory INSTANCE = new AppVisibility_Factory();
  }
}
