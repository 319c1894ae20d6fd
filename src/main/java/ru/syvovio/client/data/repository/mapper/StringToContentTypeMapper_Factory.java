/*
 * Creates StringToContentTypeMapper objects: create() returns one shared factory, and get() and
 * newInstance() run the constructor.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for StringToContentTypeMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class StringToContentTypeMapper_Factory implements Factory<StringToContentTypeMapper> {
  @Override
  public StringToContentTypeMapper get() {
    return newInstance();
  }

  public static StringToContentTypeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StringToContentTypeMapper newInstance() {
    // Builds a new mapper on every call, including when a dependent factory's get() reaches this
    // through get().
    return new StringToContentTypeMapper();
  }

  private static final class InstanceHolder {
    static final StringToContentTypeMapper_Factory INSTANCE = new StringToContentTypeMapper_Factory();
  }
}
