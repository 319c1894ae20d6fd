/*
 * Produces VodVmapProvider objects for the dependency graph. Every get call asks the held provider
 * for a Context and passes it to newInstance, so each call returns a new VodVmapProvider.
 */
package ru.syvovio.client.features.videoplayer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodVmapProvider_Factory implements Factory<VodVmapProvider> {
  private final Provider<Context> contextProvider;

  public VodVmapProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VodVmapProvider get() {
    return newInstance(contextProvider.get());
  }

  public static VodVmapProvider_Factory create(Provider<Context> contextProvider) {
    return new VodVmapProvider_Factory(contextProvider);
  }

  public static VodVmapProvider newInstance(Context context) {
    return new VodVmapProvider(context);
  }
}
