/*
 * Delivers the Moshi PolymorphicJsonAdapterFactory for BaseContentModelResponse by delegating to
 * ParserModule.provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory;
 * ParserModule_ProvideMoshiFactory takes this type as its only input.
 */
package ru.syvovio.client.di.modules;

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory implements Factory<PolymorphicJsonAdapterFactory<BaseContentModelResponse>> {
  /**
   * Only dependency; the adapter factory needs no other bindings.
   */
  private final ParserModule module;

  private ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory(ParserModule module) {
    this.module = module;
  }

  /**
   * The label key and subtype labels are fixed inside the module method; this factory only
   * forwards the result.
   */
  @Override
  public PolymorphicJsonAdapterFactory<BaseContentModelResponse> get() {
    return provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory(module);
  }

  public static ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory create(ParserModule module) {
    return new ParserModule_ProvideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactoryFactory(module);
  }

  /**
   * The generic type matches ParserModule_ProvideMoshiFactory's parameter exactly; a null from the
   * module is turned into NullPointerException.
   */
  public static PolymorphicJsonAdapterFactory<BaseContentModelResponse> provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory(ParserModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory());
  }
}
