/*
 * Lets a component inject MainActivity's fields; ActivityC implements it.
 */
package com.cytevel.delivery.customer;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
