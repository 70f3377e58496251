package com.cytevel.delivery.customer.core.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of CytevelMessagingService. Its fields are injected in onCreate(), before
 * super.onCreate(), so they are set before FCM delivers a token or a message.
 */
public abstract class Hilt_CytevelMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CytevelMessagingService() {
    super();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * Runs once. The cast is safe because CytevelMessagingService is the only subclass.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CytevelMessagingService_GeneratedInjector) this.generatedComponent()).injectCytevelMessagingService(UnsafeCasts.<CytevelMessagingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
