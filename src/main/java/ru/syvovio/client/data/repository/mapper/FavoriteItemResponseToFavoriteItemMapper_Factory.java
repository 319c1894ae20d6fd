/*
 * Builds FavoriteItemResponseToFavoriteItemMapper around one StringToContentTypeMapper: create()
 * keeps its provider, and each get() pulls a value from it and hands it to newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class FavoriteItemResponseToFavoriteItemMapper_Factory implements Factory<FavoriteItemResponseToFavoriteItemMapper> {
  /**
   * Read at every get(), so a provider returning fresh objects gives each mapper its own
   * content-type mapper.
   */
  private final Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider;

  private FavoriteItemResponseToFavoriteItemMapper_Factory(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    this.stringToContentTypeMapperProvider = stringToContentTypeMapperProvider;
  }

  @Override
  public FavoriteItemResponseToFavoriteItemMapper get() {
    // One provider call and one constructor call per get(); no mapper is reused.
    return newInstance(stringToContentTypeMapperProvider.get());
  }

  /**
   * Makes a new factory per call and stores the provider unchecked; a null provider fails only at
   * get().
   */
  public static FavoriteItemResponseToFavoriteItemMapper_Factory create(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    return new FavoriteItemResponseToFavoriteItemMapper_Factory(stringToContentTypeMapperProvider);
  }

  public static FavoriteItemResponseToFavoriteItemMapper newInstance(StringToContentTypeMapper stringToContentTypeMapper) {
    return new FavoriteItemResponseToFavoriteItemMapper(stringToContentTypeMapper);
  }
}
