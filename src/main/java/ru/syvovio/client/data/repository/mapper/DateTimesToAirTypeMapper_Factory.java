/*
 * Creates DateTimesToAirTypeMapper objects through the no-argument constructor, either from get()
 * on the shared factory or directly from newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for DateTimesToAirTypeMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class DateTimesToAirTypeMapper_Factory implements Factory<DateTimesToAirTypeMapper> {
  @Override
  public DateTimesToAirTypeMapper get() {
    return newInstance();
  }

  public static DateTimesToAirTypeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimesToAirTypeMapper newInstance() {
    return new DateTimesToAirTypeMapper();
  }

  /**
   * Class initialization runs once, on the first read of INSTANCE, so concurrent create() calls
   * all see one factory.
   */
  private static final class InstanceHolder {
    static final DateTimesToAirTypeMapper_Factory INSTANCE = new DateTimesToAirTypeMapper_Factory();
  }
}
