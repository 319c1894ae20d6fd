/*
 * Creates DateTimesToOutTimeMapper objects: create() gives the shared factory, and get() or
 * newInstance() build a new mapper each time.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for DateTimesToOutTimeMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class DateTimesToOutTimeMapper_Factory implements Factory<DateTimesToOutTimeMapper> {
  @Override
  public DateTimesToOutTimeMapper get() {
    // Builds a new mapper on every call, so repeated calls return separate instances.
    return newInstance();
  }

  public static DateTimesToOutTimeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimesToOutTimeMapper newInstance() {
    return new DateTimesToOutTimeMapper();
  }

  private static final class InstanceHolder {
    static final DateTimesToOutTimeMapper_Factory INSTANCE = new DateTimesToOutTimeMapper_Factory();
  }
}
