/*
 * Builds EnterAgePinViewModel from an AgePinRepository and a RootHelper. The factory keeps both
 * providers and resolves them afresh on every get(), so each call produces a separate view model.
 */
package ru.syvovio.client.features.age_pin;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AgePinRepository;
import ru.syvovio.client.features.root.RootHelper;

public final class EnterAgePinViewModel_Factory implements Factory<EnterAgePinViewModel> {
  private final Provider<AgePinRepository> agePinRepositoryProvider;

  private final Provider<RootHelper> rootHelperProvider;

  private EnterAgePinViewModel_Factory(Provider<AgePinRepository> agePinRepositoryProvider,
      Provider<RootHelper> rootHelperProvider) {
    this.agePinRepositoryProvider = agePinRepositoryProvider;
    this.rootHelperProvider = rootHelperProvider;
  }

  @Override
  public EnterAgePinViewModel get() {
    // The repository is read before the helper, matching the constructor's parameter order.
    return newInstance(agePinRepositoryProvider.get(), rootHelperProvider.get());
  }

  public static EnterAgePinViewModel_Factory create(
      Provider<AgePinRepository> agePinRepositoryProvider,
      Provider<RootHelper> rootHelperProvider) {
    return new EnterAgePinViewModel_Factory(agePinRepositoryProvider, rootHelperProvider);
  }

  /**
   * Direct construction from ready objects, used by get() once it has resolved both providers.
   */
  public static EnterAgePinViewModel newInstance(AgePinRepository agePinRepository,
      RootHelper rootHelper) {
    return new EnterAgePinViewModel(agePinRepository, rootHelper);
  }
}
