/*
 * Supplies KeystoreTokenCipher objects from a factory with no inputs, and get() builds a new
 * cipher on each call.
 */
package com.cytevel.delivery.customer.core.datastore;

import dagger.internal.Factory;

public final class KeystoreTokenCipher_Factory implements Factory<KeystoreTokenCipher> {
  @Override
  public KeystoreTokenCipher get() {
    return newInstance();
  }

  public static KeystoreTokenCipher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeystoreTokenCipher newInstance() {
    return new KeystoreTokenCipher();
  }

  /**
   * The JVM initializes this holder once, on create()'s first read of INSTANCE, so every caller
   * shares this one factory.
   */
  private static final class InstanceHolder {
    static final KeystoreTokenCipher_Factory INSTANCE = new KeystoreTokenCipher_Factory();
  }
}
