/*
 * Builds ImageDownloader instances for Dagger: create wraps a Provider of Context, and each get
 * call asks that provider for a Context and passes it to a new ImageDownloader. newInstance
 * performs the same construction when a Context is already at hand.
 */
package ru.syvovio.client.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageDownloader_Factory implements Factory<ImageDownloader> {
  private final Provider<Context> contextProvider;

  private ImageDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageDownloader get() {
    return newInstance(contextProvider.get());
  }

  public static ImageDownloader_Factory create(Provider<Context> contextProvider) {
    return new ImageDownloader_Factory(contextProvider);
  }

  public static ImageDownloader newInstance(Context context) {
    return new ImageDownloader(context);
  }
}
