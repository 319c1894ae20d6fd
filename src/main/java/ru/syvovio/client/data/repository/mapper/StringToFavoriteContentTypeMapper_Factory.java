/*
 * Dagger factory that returns one shared factory from create() and builds a new
 * StringToFavoriteContentTypeMapper on every get() or newInstance() call.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StringToFavoriteContentTypeMapper_Factory implements Factory<StringToFavoriteContentTypeMapper> {
  @Override
  public StringToFavoriteContentTypeMapper get() {
    return newInstance();
  }

  public static StringToFavoriteContentTypeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StringToFavoriteContentTypeMapper newInstance() {
    return new StringToFavoriteContentTypeMapper();
  }

  // The holder class lets the JVM create the shared factory lazily, on the first call to create().
  private static final class InstanceHolder {
    private static final StringToFavoriteContentTypeMapper_Factory INSTANCE = new StringToFavoriteContentTypeMapper_Factory();
  }
}
