/*
 * Builds NtvScheduleItemMapper from an out-time mapper and an air-type mapper, both made from
 * date-time values. create() keeps both providers, and get() resolves them in order and passes
 * them to newInstance(), which calls the constructor.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NtvScheduleItemMapper_Factory implements Factory<NtvScheduleItemMapper> {
  /**
   * Resolved first at each get(), before the air-type provider, because Java evaluates arguments
   * left to right.
   */
  private final Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider;

  /**
   * Resolved second; if the out-time provider throws, this one is never asked.
   */
  private final Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider;

  private NtvScheduleItemMapper_Factory(Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider, Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider) {
    this.dateTimesToOutTimeMapperProvider = dateTimesToOutTimeMapperProvider;
    this.dateTimesToAirTypeMapperProvider = dateTimesToAirTypeMapperProvider;
  }

  @Override
  public NtvScheduleItemMapper get() {
    // Makes a new schedule-item mapper per call, with whatever the two providers return at that
    // moment.
    return newInstance(dateTimesToOutTimeMapperProvider.get(), dateTimesToAirTypeMapperProvider.get());
  }

  /**
   * A new factory per call; neither provider is checked for null here.
   */
  public static NtvScheduleItemMapper_Factory create(Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider, Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider) {
    return new NtvScheduleItemMapper_Factory(dateTimesToOutTimeMapperProvider, dateTimesToAirTypeMapperProvider);
  }

  /**
   * Arguments follow the constructor's order: out-time mapper first, then air-type mapper.
   */
  public static NtvScheduleItemMapper newInstance(DateTimesToOutTimeMapper dateTimesToOutTimeMapper, DateTimesToAirTypeMapper dateTimesToAirTypeMapper) {
    return new NtvScheduleItemMapper(dateTimesToOutTimeMapper, dateTimesToAirTypeMapper);
  }
}
