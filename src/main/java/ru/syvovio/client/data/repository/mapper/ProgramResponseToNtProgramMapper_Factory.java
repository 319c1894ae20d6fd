/*
 * Builds ProgramResponseToNtProgramMapper, which needs AssetsResponseToPreviewImageUrlMapper:
 * create() stores that provider, and each get() resolves it and passes it to newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ProgramResponseToNtProgramMapper_Factory implements Factory<ProgramResponseToNtProgramMapper> {
  /**
   * Queried on each get(); one preview-image mapper is shared across program mappers only if the
   * provider returns the same object.
   */
  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  private ProgramResponseToNtProgramMapper_Factory(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public ProgramResponseToNtProgramMapper get() {
    // Returns a new program mapper per call.
    return newInstance(assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  /**
   * Makes a new factory and stores the provider unchecked; a null provider fails only at get().
   */
  public static ProgramResponseToNtProgramMapper_Factory create(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new ProgramResponseToNtProgramMapper_Factory(assetsResponseToPreviewImageUrlMapperProvider);
  }

  public static ProgramResponseToNtProgramMapper newInstance(AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new ProgramResponseToNtProgramMapper(assetsResponseToPreviewImageUrlMapper);
  }
}
