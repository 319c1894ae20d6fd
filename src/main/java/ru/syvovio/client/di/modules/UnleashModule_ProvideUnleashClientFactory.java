/*
 * Creates UnleashClient by resolving an UnleashConfig and an OkHttpClient on each get() and
 * passing both to UnleashModule.provideUnleashClient, with a null check on the result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.calvevia.UnleashClient;
import io.calvevia.UnleashConfig;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class UnleashModule_ProvideUnleashClientFactory implements Factory<UnleashClient> {
  private final UnleashModule module;

  private final Provider<UnleashConfig> unleashConfigProvider;

  /**
   * Must receive the OkHttpClient meant for this client; two factories produce OkHttpClient, and
   * the component's wiring, not this class, decides which one arrives here.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private UnleashModule_ProvideUnleashClientFactory(UnleashModule module, Provider<UnleashConfig> unleashConfigProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.unleashConfigProvider = unleashConfigProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Resolves the config before the client, in argument order.
   */
  @Override
  public UnleashClient get() {
    return provideUnleashClient(module, unleashConfigProvider.get(), okHttpClientProvider.get());
  }

  public static UnleashModule_ProvideUnleashClientFactory create(UnleashModule module, Provider<UnleashConfig> unleashConfigProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new UnleashModule_ProvideUnleashClientFactory(module, unleashConfigProvider, okHttpClientProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static UnleashClient provideUnleashClient(UnleashModule instance, UnleashConfig unleashConfig, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnleashClient(unleashConfig, okHttpClient));
  }
}
