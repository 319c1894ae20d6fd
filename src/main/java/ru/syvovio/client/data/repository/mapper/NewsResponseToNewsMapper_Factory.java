/*
 * Builds NewsResponseToNewsMapper on top of AssetsResponseToPreviewImageUrlMapper: create() stores
 * that provider, and each get() resolves it and calls newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NewsResponseToNewsMapper_Factory implements Factory<NewsResponseToNewsMapper> {
  /**
   * Queried at every get(), so the preview-image mapper is shared between news mappers only if the
   * provider returns the same object.
   */
  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  private NewsResponseToNewsMapper_Factory(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public NewsResponseToNewsMapper get() {
    // Returns a new news mapper per call.
    return newInstance(assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  /**
   * Creates a new factory each time and does not check the provider for null; a null fails only at
   * get().
   */
  public static NewsResponseToNewsMapper_Factory create(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new NewsResponseToNewsMapper_Factory(assetsResponseToPreviewImageUrlMapperProvider);
  }

  public static NewsResponseToNewsMapper newInstance(AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new NewsResponseToNewsMapper(assetsResponseToPreviewImageUrlMapper);
  }
}
