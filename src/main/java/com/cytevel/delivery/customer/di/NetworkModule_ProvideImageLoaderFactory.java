/*
 * Supplies the image loader by resolving a Context and an OkHttpClient on each get() and passing
 * both to NetworkModule.provideImageLoader. Which OkHttpClient arrives is fixed by the provider
 * handed to create(), not by this class.
 */
package com.cytevel.delivery.customer.di;

import android.content.Context;

import coil3.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private NetworkModule_ProvideImageLoaderFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(contextProvider.get(), clientProvider.get());
  }

  public static NetworkModule_ProvideImageLoaderFactory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideImageLoaderFactory(contextProvider, clientProvider);
  }

  /**
   * Parameter order is context then client, matching the order get() resolves them; a null loader
   * from the module throws here.
   */
  public static ImageLoader provideImageLoader(Context context, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageLoader(context, client));
  }
}
