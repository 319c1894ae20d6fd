/*
 * Hands out the MockInterceptor built by NetworkModule.provideMockInterceptor; it has no
 * dependencies of its own, so only the module is stored.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.data.network.mock.MockInterceptor;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideMockInterceptorFactory implements Factory<MockInterceptor> {
  private final NetworkModule module;

  private NetworkModule_ProvideMockInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * No providers are resolved here; all construction happens inside the module method.
   */
  @Override
  public MockInterceptor get() {
    return provideMockInterceptor(module);
  }

  public static NetworkModule_ProvideMockInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideMockInterceptorFactory(module);
  }

  /**
   * A null result raises NullPointerException before it can reach the OkHttpClient factory, which
   * takes a MockInterceptor.
   */
  public static MockInterceptor provideMockInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMockInterceptor());
  }
}
