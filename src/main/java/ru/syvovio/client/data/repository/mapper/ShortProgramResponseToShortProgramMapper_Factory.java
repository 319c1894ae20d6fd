/*
 * Builds ShortProgramResponseToShortProgramMapper around one StringToContentTypeMapper: create()
 * stores its provider, and get() resolves it and calls newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ShortProgramResponseToShortProgramMapper_Factory implements Factory<ShortProgramResponseToShortProgramMapper> {
  /**
   * Asked at every get(); if it is StringToContentTypeMapper_Factory, each short-program mapper
   * gets its own content-type mapper.
   */
  private final Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider;

  private ShortProgramResponseToShortProgramMapper_Factory(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    this.stringToContentTypeMapperProvider = stringToContentTypeMapperProvider;
  }

  @Override
  public ShortProgramResponseToShortProgramMapper get() {
    // If this factory is the episode factory's short-program provider, every episode get() calls
    // this too, so each episode mapper gets a new short-program mapper.
    return newInstance(stringToContentTypeMapperProvider.get());
  }

  /**
   * A new factory per call; a null provider is not rejected here and fails at get().
   */
  public static ShortProgramResponseToShortProgramMapper_Factory create(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    return new ShortProgramResponseToShortProgramMapper_Factory(stringToContentTypeMapperProvider);
  }

  public static ShortProgramResponseToShortProgramMapper newInstance(StringToContentTypeMapper stringToContentTypeMapper) {
    return new ShortProgramResponseToShortProgramMapper(stringToContentTypeMapper);
  }
}
