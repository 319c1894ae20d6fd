/*
 * Hands out header interceptors without dependencies: create() always returns the same factory,
 * kept in a holder class that is initialized on first use, but get() builds a new interceptor
 * every time.
 */
package ru.syvovio.client.data.network.core;

import dagger.internal.Factory;

public final class PlatformHeaderInterceptor_Factory implements Factory<PlatformHeaderInterceptor> {
  @Override
  public PlatformHeaderInterceptor get() {
    return newInstance();
  }

  public static PlatformHeaderInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlatformHeaderInterceptor newInstance() {
    return new PlatformHeaderInterceptor();
  }

  private static final class InstanceHolder {
    static final PlatformHeaderInterceptor_Factory INSTANCE = new PlatformHeaderInterceptor_Factory();
  }
}
