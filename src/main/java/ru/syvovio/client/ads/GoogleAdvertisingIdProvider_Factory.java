/*
 * Builds GoogleAdvertisingIdProvider objects for Dagger. Each get call pulls a Context from the
 * stored provider and hands it to newInstance, so every call yields a new provider object rather
 * than a shared one.
 */
package ru.syvovio.client.ads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GoogleAdvertisingIdProvider_Factory implements Factory<GoogleAdvertisingIdProvider> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private GoogleAdvertisingIdProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAdvertisingIdProvider get() {
    return newInstance(contextProvider.get());
  }

  public static GoogleAdvertisingIdProvider_Factory create(Provider<Context> contextProvider) {
    return new GoogleAdvertisingIdProvider_Factory(contextProvider);
  }

  public static GoogleAdvertisingIdProvider newInstance(Context context) {
    return new GoogleAdvertisingIdProvider(context);
  }
}
