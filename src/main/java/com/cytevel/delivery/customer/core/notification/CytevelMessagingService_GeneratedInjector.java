package com.cytevel.delivery.customer.core.notification;

/**
 * Fills the fields of an CytevelMessagingService that has already been constructed.
 */
public interface CytevelMessagingService_GeneratedInjector {
  void injectCytevelMessagingService(CytevelMessagingService cytevelMessagingService);
}
