/*
 * Builds VodContainerViewModel instances from an NtFacade and a DbClient. get() reads each
 * provider once and passes both values to newInstance, which calls the constructor.
 */
package ru.syvovio.client.features.videoplayer.vod;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.model.DbClient;
import ru.syvovio.client.model.network_old.NtFacade;

public final class VodContainerViewModel_Factory implements Factory<VodContainerViewModel> {
  /**
   * Providers are stored, not values, so each get() queries them again.
   */
  private final Provider<NtFacade> ntFacadeProvider;

  private final Provider<DbClient> dbClientProvider;

  private VodContainerViewModel_Factory(Provider<NtFacade> ntFacadeProvider,
      Provider<DbClient> dbClientProvider) {
    this.ntFacadeProvider = ntFacadeProvider;
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public VodContainerViewModel get() {
    // Arguments follow the constructor's order: facade first, then database client.
    return newInstance(ntFacadeProvider.get(), dbClientProvider.get());
  }

  public static VodContainerViewModel_Factory create(Provider<NtFacade> ntFacadeProvider,
      Provider<DbClient> dbClientProvider) {
    return new VodContainerViewModel_Factory(ntFacadeProvider, dbClientProvider);
  }

  /**
   * Performs no checks; a null argument is passed to the constructor unchanged.
   */
  public static VodContainerViewModel newInstance(NtFacade ntFacade, DbClient dbClient) {
    return new VodContainerViewModel(ntFacade, dbClient);
  }
}
