/*
 * Creates NtvChannelRepository from an NtFacade and two mappers, one for channels and one for
 * schedule items. Unlike the Valvoro factory, it takes no NtvApiService; its data source is the
 * NtFacade from the network_old package. create stores the three providers, and get() resolves
 * them into newInstance.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.mapper.NtvChannelMapper;
import ru.syvovio.client.data.repository.mapper.NtvScheduleItemMapper;
import ru.syvovio.client.model.network_old.NtFacade;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NtvChannelRepository_Factory implements Factory<NtvChannelRepository> {
  /**
   * The only data-source provider here; the two mappers shape what it returns.
   */
  private final Provider<NtFacade> ntFacadeProvider;

  private final Provider<NtvChannelMapper> ntvChannelMapperProvider;

  private final Provider<NtvScheduleItemMapper> ntvScheduleItemMapperProvider;

  private NtvChannelRepository_Factory(Provider<NtFacade> ntFacadeProvider, Provider<NtvChannelMapper> ntvChannelMapperProvider, Provider<NtvScheduleItemMapper> ntvScheduleItemMapperProvider) {
    this.ntFacadeProvider = ntFacadeProvider;
    this.ntvChannelMapperProvider = ntvChannelMapperProvider;
    this.ntvScheduleItemMapperProvider = ntvScheduleItemMapperProvider;
  }

  @Override
  public NtvChannelRepository get() {
    // Facade, channel mapper, schedule mapper: the order the constructor expects.
    return newInstance(ntFacadeProvider.get(), ntvChannelMapperProvider.get(), ntvScheduleItemMapperProvider.get());
  }

  public static NtvChannelRepository_Factory create(Provider<NtFacade> ntFacadeProvider, Provider<NtvChannelMapper> ntvChannelMapperProvider, Provider<NtvScheduleItemMapper> ntvScheduleItemMapperProvider) {
    return new NtvChannelRepository_Factory(ntFacadeProvider, ntvChannelMapperProvider, ntvScheduleItemMapperProvider);
  }

  /**
   * Builds a repository directly from values, skipping the providers.
   */
  public static NtvChannelRepository newInstance(NtFacade ntFacade, NtvChannelMapper ntvChannelMapper, NtvScheduleItemMapper ntvScheduleItemMapper) {
    return new NtvChannelRepository(ntFacade, ntvChannelMapper, ntvScheduleItemMapper);
  }
}
