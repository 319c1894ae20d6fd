/*
 * Supplies ValvoroScheduleItemMapper objects through Dagger's Factory interface. create stores one
 * provider for each of the two mapper dependencies. Every get call resolves both providers and
 * hands the results to newInstance, which calls the mapper's constructor, so each get yields a new
 * mapper. Whether the dependencies themselves are shared depends on the providers passed to
 * create.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ValvoroScheduleItemMapper_Factory implements Factory<ValvoroScheduleItemMapper> {
  private final Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider;

  private final Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider;

  private ValvoroScheduleItemMapper_Factory(
      Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider,
      Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider) {
    this.dateTimesToOutTimeMapperProvider = dateTimesToOutTimeMapperProvider;
    this.dateTimesToAirTypeMapperProvider = dateTimesToAirTypeMapperProvider;
  }

  @Override
  public ValvoroScheduleItemMapper get() {
    // Resolves the out-time provider before the air-type provider, matching the constructor's
    // argument order.
    return newInstance(dateTimesToOutTimeMapperProvider.get(), dateTimesToAirTypeMapperProvider.get());
  }

  public static ValvoroScheduleItemMapper_Factory create(
      Provider<DateTimesToOutTimeMapper> dateTimesToOutTimeMapperProvider,
      Provider<DateTimesToAirTypeMapper> dateTimesToAirTypeMapperProvider) {
    return new ValvoroScheduleItemMapper_Factory(dateTimesToOutTimeMapperProvider, dateTimesToAirTypeMapperProvider);
  }

  public static ValvoroScheduleItemMapper newInstance(
      DateTimesToOutTimeMapper dateTimesToOutTimeMapper,
      DateTimesToAirTypeMapper dateTimesToAirTypeMapper) {
    return new ValvoroScheduleItemMapper(dateTimesToOutTimeMapper, dateTimesToAirTypeMapper);
  }
}
