/*
 * Fills CytevelApplication's injected fields. The create method stores three providers, and
 * injectMembers copies them into an instance through the static inject methods. The image loader
 * field receives the provider itself, so the loader is only built when the application calls get
 * on it. Visibility and the push registrar are resolved once, at injection time.
 */
package com.cytevel.delivery.customer;

import coil3.ImageLoader;

import com.cytevel.delivery.customer.core.notification.AppVisibility;
import com.cytevel.delivery.customer.core.notification.PushRegistrar;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets three fields on CytevelApplication.
 */
public final class CytevelApplication_MembersInjector implements MembersInjector<CytevelApplication> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppVisibility> visibilityProvider;

  private final Provider<PushRegistrar> pushRegistrarProvider;

  private CytevelApplication_MembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<AppVisibility> visibilityProvider,
      Provider<PushRegistrar> pushRegistrarProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.visibilityProvider = visibilityProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
  }

  @Override
  public void injectMembers(CytevelApplication instance) {
    // Passes the provider rather than get(), which delays building ImageLoader. A
    // dagger.internal.Provider is accepted here as a javax.inject.Provider.
    injectImageLoader(instance, imageLoaderProvider);
    injectVisibility(instance, visibilityProvider.get());
    injectPushRegistrar(instance, pushRegistrarProvider.get());
  }

  public static MembersInjector<CytevelApplication> create(
      Provider<ImageLoader> imageLoaderProvider, Provider<AppVisibility> visibilityProvider,
      Provider<PushRegistrar> pushRegistrarProvider) {
    return new CytevelApplication_MembersInjector(imageLoaderProvider, visibilityProvider, pushRegistrarProvider);
  }

  /**
   * Static and public so component code can set the field directly without creating a
   * MembersInjector instance.
   */
  public static void injectImageLoader(CytevelApplication instance,
      javax.inject.Provider<ImageLoader> imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectVisibility(CytevelApplication instance, AppVisibility visibility) {
    instance.visibility = visibility;
  }

  public static void injectPushRegistrar(CytevelApplication instance,
      PushRegistrar pushRegistrar) {
    instance.pushRegistrar = pushRegistrar;
  }
}
