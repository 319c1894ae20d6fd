/*
 * Returns the UserAgentInterceptor from NetworkModule.provideUserAgentInterceptor; both the main
 * and the Unleash OkHttpClient factories take this type.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.data.network.core.UserAgentInterceptor;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final NetworkModule module;

  private NetworkModule_ProvideUserAgentInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * No dependencies are resolved; all construction happens inside the module method.
   */
  @Override
  public UserAgentInterceptor get() {
    return provideUserAgentInterceptor(module);
  }

  public static NetworkModule_ProvideUserAgentInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideUserAgentInterceptorFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException on a null result, so neither client
   * factory is handed null.
   */
  public static UserAgentInterceptor provideUserAgentInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentInterceptor());
  }
}
