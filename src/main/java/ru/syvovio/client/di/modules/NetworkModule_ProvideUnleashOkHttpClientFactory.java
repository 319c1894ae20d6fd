/*
 * Builds a second OkHttpClient for the Unleash client by passing only a UserAgentInterceptor and a
 * PlatformHeaderInterceptor to NetworkModule.provideUnleashOkHttpClient. It receives none of the
 * auth, logout, Code204, override-IP, mock or logging collaborators that the main client factory
 * takes. Requests through this client therefore carry only what these two interceptors and the
 * module method add.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor;
import ru.syvovio.client.data.network.core.UserAgentInterceptor;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideUnleashOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Same interceptor type the main client factory takes; if that binding is unscoped, the two
   * clients get separate instances.
   */
  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider;

  private NetworkModule_ProvideUnleashOkHttpClientFactory(NetworkModule module, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider) {
    this.module = module;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.platformHeaderInterceptorProvider = platformHeaderInterceptorProvider;
  }

  /**
   * Resolves the user-agent provider before the platform-header one, matching argument order.
   */
  @Override
  public OkHttpClient get() {
    return provideUnleashOkHttpClient(module, userAgentInterceptorProvider.get(), platformHeaderInterceptorProvider.get());
  }

  public static NetworkModule_ProvideUnleashOkHttpClientFactory create(NetworkModule module, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider) {
    return new NetworkModule_ProvideUnleashOkHttpClientFactory(module, userAgentInterceptorProvider, platformHeaderInterceptorProvider);
  }

  /**
   * Rejects a null client with NullPointerException.
   */
  public static OkHttpClient provideUnleashOkHttpClient(NetworkModule instance, UserAgentInterceptor userAgentInterceptor, PlatformHeaderInterceptor platformHeaderInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnleashOkHttpClient(userAgentInterceptor, platformHeaderInterceptor));
  }
}
