/*
 * Builds TestVideoPlayerViewModel instances for Dagger from three providers: an NtFacade, a
 * ValvoroRepository and an NtvChannelRepository. create wraps the providers in a factory. get
 * resolves all three and passes them to newInstance, which calls the constructor in that same
 * argument order. The factory caches no instance, so any reuse comes from the providers or from
 * whoever calls get.
 */
package ru.syvovio.client.features.videoplayer.embed.test;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.syvovio.client.data.repository.NtvChannelRepository;
import ru.syvovio.client.data.repository.ValvoroRepository;
import ru.syvovio.client.model.network_old.NtFacade;

public final class TestVideoPlayerViewModel_Factory implements Factory<TestVideoPlayerViewModel> {
  private final Provider<NtFacade> ntFacadeProvider;

  private final Provider<ValvoroRepository> valvoroRepositoryProvider;

  private final Provider<NtvChannelRepository> ntvChannelRepositoryProvider;

  public TestVideoPlayerViewModel_Factory(Provider<NtFacade> ntFacadeProvider,
      Provider<ValvoroRepository> valvoroRepositoryProvider,
      Provider<NtvChannelRepository> ntvChannelRepositoryProvider) {
    this.ntFacadeProvider = ntFacadeProvider;
    this.valvoroRepositoryProvider = valvoroRepositoryProvider;
    this.ntvChannelRepositoryProvider = ntvChannelRepositoryProvider;
  }

  @Override
  public TestVideoPlayerViewModel get() {
    // Each call resolves every provider again and builds a new view model. The order of the
    // provider values must match the constructor's parameter order.
    return newInstance(ntFacadeProvider.get(), valvoroRepositoryProvider.get(), ntvChannelRepositoryProvider.get());
  }

  public static TestVideoPlayerViewModel_Factory create(Provider<NtFacade> ntFacadeProvider,
      Provider<ValvoroRepository> valvoroRepositoryProvider,
      Provider<NtvChannelRepository> ntvChannelRepositoryProvider) {
    return new TestVideoPlayerViewModel_Factory(ntFacadeProvider, valvoroRepositoryProvider, ntvChannelRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static TestVideoPlayerViewModel newInstance(NtFacade ntFacade,
      ValvoroRepository valvoroRepository, NtvChannelRepository ntvChannelRepository) {
    return new TestVideoPlayerViewModel(ntFacade, valvoroRepository, ntvChannelRepository);
  }
}
