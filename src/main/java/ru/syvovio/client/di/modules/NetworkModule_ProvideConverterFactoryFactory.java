/*
 * Produces the Retrofit Converter.Factory by taking a Moshi instance from its provider and passing
 * it to NetworkModule.provideConverterFactory.
 */
package ru.syvovio.client.di.modules;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Converter;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  /**
   * Resolved per get(); if the Moshi binding is unscoped, each converter factory wraps its own
   * newly built Moshi.
   */
  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideConverterFactoryFactory(NetworkModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideConverterFactory(module, moshiProvider.get());
  }

  public static NetworkModule_ProvideConverterFactoryFactory create(NetworkModule module, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideConverterFactoryFactory(module, moshiProvider);
  }

  /**
   * Takes an already built Moshi; a null from the module triggers a NullPointerException from
   * checkNotNullFromProvides instead of returning a null converter.
   */
  public static Converter.Factory provideConverterFactory(NetworkModule instance, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideConverterFactory(moshi));
  }
}
