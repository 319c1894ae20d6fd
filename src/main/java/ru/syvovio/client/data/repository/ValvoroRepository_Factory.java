/*
 * Creates ValvoroRepository from the API service and two mappers for channels and schedule items.
 * create captures the providers, and get() resolves them and passes them to newInstance. It has
 * the same shape as the NtvChannelRepository factory, but it reads from NtvApiService rather than
 * NtFacade.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.ValvoroChannelMapper;
import ru.syvovio.client.data.repository.mapper.ValvoroScheduleItemMapper;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ValvoroRepository_Factory implements Factory<ValvoroRepository> {
  /**
   * Resolved anew on every get(); this class keeps no service instance itself.
   */
  private final Provider<NtvApiService> ntvApiServiceProvider;

  private final Provider<ValvoroChannelMapper> valvoroChannelMapperProvider;

  private final Provider<ValvoroScheduleItemMapper> valvoroScheduleItemMapperProvider;

  private ValvoroRepository_Factory(Provider<NtvApiService> ntvApiServiceProvider, Provider<ValvoroChannelMapper> valvoroChannelMapperProvider, Provider<ValvoroScheduleItemMapper> valvoroScheduleItemMapperProvider) {
    this.ntvApiServiceProvider = ntvApiServiceProvider;
    this.valvoroChannelMapperProvider = valvoroChannelMapperProvider;
    this.valvoroScheduleItemMapperProvider = valvoroScheduleItemMapperProvider;
  }

  @Override
  public ValvoroRepository get() {
    // Service, channel mapper, schedule mapper, in constructor order.
    return newInstance(ntvApiServiceProvider.get(), valvoroChannelMapperProvider.get(), valvoroScheduleItemMapperProvider.get());
  }

  public static ValvoroRepository_Factory create(Provider<NtvApiService> ntvApiServiceProvider, Provider<ValvoroChannelMapper> valvoroChannelMapperProvider, Provider<ValvoroScheduleItemMapper> valvoroScheduleItemMapperProvider) {
    return new ValvoroRepository_Factory(ntvApiServiceProvider, valvoroChannelMapperProvider, valvoroScheduleItemMapperProvider);
  }

  /**
   * Any change to the ValvoroRepository constructor must be mirrored here, in get() and in create.
   */
  public static ValvoroRepository newInstance(NtvApiService ntvApiService, ValvoroChannelMapper valvoroChannelMapper, ValvoroScheduleItemMapper valvoroScheduleItemMapper) {
    return new ValvoroRepository(ntvApiService, valvoroChannelMapper, valvoroScheduleItemMapper);
  }
}
