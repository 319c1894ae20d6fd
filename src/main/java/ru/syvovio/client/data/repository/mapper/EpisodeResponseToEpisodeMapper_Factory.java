/*
 * Builds EpisodeResponseToEpisodeMapper from three mapper dependencies: a video mapper, a
 * short-program mapper and a preview-image mapper. create() stores the three providers, and each
 * get() asks every provider for a value and passes the results to newInstance(), which calls the
 * constructor. The factory itself keeps no mapper between calls; only the providers are kept.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class EpisodeResponseToEpisodeMapper_Factory implements Factory<EpisodeResponseToEpisodeMapper> {
  /**
   * Asked for a value on every get(), not once at construction, so whether mappers share this
   * dependency depends on the provider.
   */
  private final Provider<VideoResponseToVideoMapper> videoResponseToVideoMapperProvider;

  private final Provider<ShortProgramResponseToShortProgramMapper> shortProgramResponseToShortProgramMapperProvider;

  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  /**
   * Private, so create() is the only way in; the providers are stored as given without a null
   * check.
   */
  private EpisodeResponseToEpisodeMapper_Factory(Provider<VideoResponseToVideoMapper> videoResponseToVideoMapperProvider, Provider<ShortProgramResponseToShortProgramMapper> shortProgramResponseToShortProgramMapperProvider, Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.videoResponseToVideoMapperProvider = videoResponseToVideoMapperProvider;
    this.shortProgramResponseToShortProgramMapperProvider = shortProgramResponseToShortProgramMapperProvider;
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public EpisodeResponseToEpisodeMapper get() {
    // Java evaluates arguments left to right, so the video provider is asked first, then short
    // program, then assets; if one throws, the later ones are not asked and no mapper is built.
    return newInstance(videoResponseToVideoMapperProvider.get(), shortProgramResponseToShortProgramMapperProvider.get(), assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  /**
   * Returns a new factory on each call; a null provider is not caught here and only fails with a
   * NullPointerException at get().
   */
  public static EpisodeResponseToEpisodeMapper_Factory create(Provider<VideoResponseToVideoMapper> videoResponseToVideoMapperProvider, Provider<ShortProgramResponseToShortProgramMapper> shortProgramResponseToShortProgramMapperProvider, Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new EpisodeResponseToEpisodeMapper_Factory(videoResponseToVideoMapperProvider, shortProgramResponseToShortProgramMapperProvider, assetsResponseToPreviewImageUrlMapperProvider);
  }

  /**
   * Static and needs no factory, so a caller that already holds the three mappers can build the
   * episode mapper directly in the same argument order.
   */
  public static EpisodeResponseToEpisodeMapper newInstance(VideoResponseToVideoMapper videoResponseToVideoMapper, ShortProgramResponseToShortProgramMapper shortProgramResponseToShortProgramMapper, AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new EpisodeResponseToEpisodeMapper(videoResponseToVideoMapper, shortProgramResponseToShortProgramMapper, assetsResponseToPreviewImageUrlMapper);
  }
}
