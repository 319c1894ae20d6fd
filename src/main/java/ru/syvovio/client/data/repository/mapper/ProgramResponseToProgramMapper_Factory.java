/*
 * Builds ProgramResponseToProgramMapper from a content-type mapper and a preview-image mapper.
 * create() keeps both providers, and each get() resolves the content-type provider first, then the
 * assets provider, and calls newInstance() with both. The assets provider type is the same one
 * used by the news, episode and NT program factories.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ProgramResponseToProgramMapper_Factory implements Factory<ProgramResponseToProgramMapper> {
  /**
   * Resolved first on each get(); if it is StringToContentTypeMapper_Factory, a new content-type
   * mapper is built every time.
   */
  private final Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider;

  /**
   * Resolved second; if the content-type provider throws, this provider is never called.
   */
  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  private ProgramResponseToProgramMapper_Factory(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider, Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.stringToContentTypeMapperProvider = stringToContentTypeMapperProvider;
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public ProgramResponseToProgramMapper get() {
    // Builds a new program mapper per call from what both providers return at that moment.
    return newInstance(stringToContentTypeMapperProvider.get(), assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  /**
   * Returns a new factory and does not null-check either provider.
   */
  public static ProgramResponseToProgramMapper_Factory create(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider, Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new ProgramResponseToProgramMapper_Factory(stringToContentTypeMapperProvider, assetsResponseToPreviewImageUrlMapperProvider);
  }

  /**
   * Arguments follow the constructor's order: content-type mapper, then preview-image mapper.
   */
  public static ProgramResponseToProgramMapper newInstance(StringToContentTypeMapper stringToContentTypeMapper, AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new ProgramResponseToProgramMapper(stringToContentTypeMapper, assetsResponseToPreviewImageUrlMapper);
  }
}
