/*
 * Creates NtvApiService by resolving an OkHttpClient and a Retrofit Converter.Factory on each
 * get() and passing both to NetworkModule.provideNtvApiService. The client and converter come from
 * whatever bindings the component wires in, so the service follows their scoping.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

import ru.syvovio.client.data.network.NtvApiService;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideNtvApiServiceFactory implements Factory<NtvApiService> {
  private final NetworkModule module;

  /**
   * Must supply the OkHttpClient meant for API calls; two factories in this package produce
   * OkHttpClient, and the component's wiring decides which one lands here.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private NetworkModule_ProvideNtvApiServiceFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public NtvApiService get() {
    return provideNtvApiService(module, httpClientProvider.get(), converterFactoryProvider.get());
  }

  public static NetworkModule_ProvideNtvApiServiceFactory create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    return new NetworkModule_ProvideNtvApiServiceFactory(module, httpClientProvider, converterFactoryProvider);
  }

  /**
   * Null results are rejected with NullPointerException by checkNotNullFromProvides.
   */
  public static NtvApiService provideNtvApiService(NetworkModule instance, OkHttpClient httpClient, Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideNtvApiService(httpClient, converterFactory));
  }
}
