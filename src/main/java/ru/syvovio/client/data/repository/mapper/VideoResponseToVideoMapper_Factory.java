/*
 * Builds VideoResponseToVideoMapper instances for the dependency graph and wires in an
 * AssetsResponseToPreviewImageUrlMapper. The graph calls create() once with the provider, then
 * calls get() whenever it needs a mapper. newInstance() serves callers that already hold the
 * dependency.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class VideoResponseToVideoMapper_Factory implements Factory<VideoResponseToVideoMapper> {
  /**
   * Kept as a provider rather than a resolved value, so the dependency is fetched at each get()
   * instead of when the factory is built.
   */
  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  private VideoResponseToVideoMapper_Factory(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public VideoResponseToVideoMapper get() {
    return newInstance(assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  public static VideoResponseToVideoMapper_Factory create(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new VideoResponseToVideoMapper_Factory(assetsResponseToPreviewImageUrlMapperProvider);
  }

  public static VideoResponseToVideoMapper newInstance(AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new VideoResponseToVideoMapper(assetsResponseToPreviewImageUrlMapper);
  }
}
