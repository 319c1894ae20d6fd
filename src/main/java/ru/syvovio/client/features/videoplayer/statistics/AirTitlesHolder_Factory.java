/*
 * Supplies AirTitlesHolder instances to Dagger. create wraps a coroutine-scope provider and an
 * NtFacade provider. Each get call fetches one value from each provider and hands them to
 * newInstance, which runs the AirTitlesHolder constructor.
 */
package ru.syvovio.client.features.videoplayer.statistics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.model.network_old.NtFacade;

public final class AirTitlesHolder_Factory implements Factory<AirTitlesHolder> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<NtFacade> ntFacadeProvider;

  private AirTitlesHolder_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<NtFacade> ntFacadeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.ntFacadeProvider = ntFacadeProvider;
  }

  /**
   * Builds a new AirTitlesHolder on every call. The scope is fetched before the NtFacade, matching
   * the constructor's parameter order.
   */
  @Override
  public AirTitlesHolder get() {
    return newInstance(coroutineScopeProvider.get(), ntFacadeProvider.get());
  }

  public static AirTitlesHolder_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<NtFacade> ntFacadeProvider) {
    return new AirTitlesHolder_Factory(coroutineScopeProvider, ntFacadeProvider);
  }

  public static AirTitlesHolder newInstance(CoroutineScope coroutineScope, NtFacade ntFacade) {
    return new AirTitlesHolder(coroutineScope, ntFacade);
  }
}
