/*
 * Returns the OverrideIpInterceptor from NetworkModule.provideOverrideIpInterceptor, which needs
 * no further bindings; the OkHttpClient factory takes this type as one of its nine collaborators.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.data.network.core.OverrideIpInterceptor;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideOverrideIpInterceptorFactory implements Factory<OverrideIpInterceptor> {
  private final NetworkModule module;

  private NetworkModule_ProvideOverrideIpInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * No provider lookups happen here; any configuration of the interceptor lives in the module
   * method.
   */
  @Override
  public OverrideIpInterceptor get() {
    return provideOverrideIpInterceptor(module);
  }

  public static NetworkModule_ProvideOverrideIpInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOverrideIpInterceptorFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static OverrideIpInterceptor provideOverrideIpInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOverrideIpInterceptor());
  }
}
