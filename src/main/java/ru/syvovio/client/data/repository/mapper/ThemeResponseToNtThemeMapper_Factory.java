/*
 * Builds ThemeResponseToNtThemeMapper around a StringToContentTypeMapper: create() keeps the
 * provider, and get() resolves it and passes the result to newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ThemeResponseToNtThemeMapper_Factory implements Factory<ThemeResponseToNtThemeMapper> {
  /**
   * Read on each get(), so content-type mappers are shared only if the provider returns the same
   * object.
   */
  private final Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider;

  private ThemeResponseToNtThemeMapper_Factory(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    this.stringToContentTypeMapperProvider = stringToContentTypeMapperProvider;
  }

  @Override
  public ThemeResponseToNtThemeMapper get() {
    // Returns a new theme mapper per call.
    return newInstance(stringToContentTypeMapperProvider.get());
  }

  /**
   * Creates a new factory and stores the provider without a null check; a null fails only at
   * get().
   */
  public static ThemeResponseToNtThemeMapper_Factory create(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    return new ThemeResponseToNtThemeMapper_Factory(stringToContentTypeMapperProvider);
  }

  public static ThemeResponseToNtThemeMapper newInstance(StringToContentTypeMapper stringToContentTypeMapper) {
    return new ThemeResponseToNtThemeMapper(stringToContentTypeMapper);
  }
}
