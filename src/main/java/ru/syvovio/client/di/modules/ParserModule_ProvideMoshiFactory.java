/*
 * Builds the Moshi instance by taking the BaseContentModelResponse polymorphic adapter factory
 * from its provider and passing it to ParserModule.provideMoshi.
 * NetworkModule_ProvideConverterFactoryFactory takes this type, so the adapters registered here
 * shape how JSON is parsed through that converter.
 */
package ru.syvovio.client.di.modules;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class ParserModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final ParserModule module;

  /**
   * Resolved inside each get(); with an unscoped binding a fresh adapter factory is built for
   * every Moshi.
   */
  private final Provider<PolymorphicJsonAdapterFactory<BaseContentModelResponse>> favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider;

  private ParserModule_ProvideMoshiFactory(ParserModule module, Provider<PolymorphicJsonAdapterFactory<BaseContentModelResponse>> favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider) {
    this.module = module;
    this.favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider = favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider;
  }

  /**
   * Where the adapter factory sits relative to other adapters is decided in
   * ParserModule.provideMoshi, not here.
   */
  @Override
  public Moshi get() {
    return provideMoshi(module, favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider.get());
  }

  public static ParserModule_ProvideMoshiFactory create(ParserModule module, Provider<PolymorphicJsonAdapterFactory<BaseContentModelResponse>> favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider) {
    return new ParserModule_ProvideMoshiFactory(module, favoriteItemResponsePayloadPolymorphicJsonAdapterFactoryProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static Moshi provideMoshi(ParserModule instance, PolymorphicJsonAdapterFactory<BaseContentModelResponse> favoriteItemResponsePayloadPolymorphicJsonAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi(favoriteItemResponsePayloadPolymorphicJsonAdapterFactory));
  }
}
