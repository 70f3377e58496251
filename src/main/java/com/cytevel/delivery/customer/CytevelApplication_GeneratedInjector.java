/*
 * Declares the one method through which a CytevelApplication instance receives its dependencies.
 */
package com.cytevel.delivery.customer;

public interface CytevelApplication_GeneratedInjector {
  void injectCytevelApplication(CytevelApplication cytevelApplication);
}
