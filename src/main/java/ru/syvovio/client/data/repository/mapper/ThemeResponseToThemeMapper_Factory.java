/*
 * Supplies ThemeResponseToThemeMapper instances to the dependency graph, each built around a
 * StringToContentTypeMapper taken from a provider.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ThemeResponseToThemeMapper_Factory implements Factory<ThemeResponseToThemeMapper> {
  private final Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider;

  private ThemeResponseToThemeMapper_Factory(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    this.stringToContentTypeMapperProvider = stringToContentTypeMapperProvider;
  }

  @Override
  public ThemeResponseToThemeMapper get() {
    // The provider is asked again on every call, so whether mappers share one
    // StringToContentTypeMapper depends on how that provider is scoped.
    return newInstance(stringToContentTypeMapperProvider.get());
  }

  public static ThemeResponseToThemeMapper_Factory create(Provider<StringToContentTypeMapper> stringToContentTypeMapperProvider) {
    return new ThemeResponseToThemeMapper_Factory(stringToContentTypeMapperProvider);
  }

  /**
   * Builds the mapper from a dependency the caller already holds, with no provider involved; get()
   * ends up here too.
   */
  public static ThemeResponseToThemeMapper newInstance(StringToContentTypeMapper stringToContentTypeMapper) {
    return new ThemeResponseToThemeMapper(stringToContentTypeMapper);
  }
}
