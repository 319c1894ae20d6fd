/*
 * Builds TestViewModel objects for Dagger from six dependency providers. create stores the
 * providers in a new factory. Each get call asks every provider for a value and passes the values,
 * in a fixed order, to newInstance, which calls the TestViewModel constructor. newInstance can
 * also be called directly with values the caller already holds, bypassing the providers.
 */
package ru.syvovio.client.features.test;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.feature_flags.service.FeatureFlagsService;
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider;
import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.model.push.PushRepository;

public final class TestViewModel_Factory implements Factory<TestViewModel> {
  private final Provider<FeatureFlagsService> featureFlagsServiceProvider;

  private final Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  /**
   * Private, so create is the only way to obtain this factory. Each provider is kept exactly as
   * given, with no null check here.
   */
  private TestViewModel_Factory(Provider<FeatureFlagsService> featureFlagsServiceProvider,
      Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<RootHelper> rootHelperProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    this.featureFlagsServiceProvider = featureFlagsServiceProvider;
    this.yandexPrimaryLoginTypeProvider = yandexPrimaryLoginTypeProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.rootHelperProvider = rootHelperProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
  }

  /**
   * Every call resolves all six providers anew and returns a new TestViewModel. Whether the
   * dependency objects are shared between view models depends on how each provider is bound, not
   * on this class. Providers are asked left to right, so a provider that throws stops the later
   * ones from being asked.
   */
  @Override
  public TestViewModel get() {
    return newInstance(featureFlagsServiceProvider.get(), yandexPrimaryLoginTypeProvider.get(), authRepositoryProvider.get(), rootHelperProvider.get(), coroutineScopeProvider.get(), pushRepositoryProvider.get());
  }

  public static TestViewModel_Factory create(
      Provider<FeatureFlagsService> featureFlagsServiceProvider,
      Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<RootHelper> rootHelperProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    return new TestViewModel_Factory(featureFlagsServiceProvider, yandexPrimaryLoginTypeProvider, authRepositoryProvider, rootHelperProvider, coroutineScopeProvider, pushRepositoryProvider);
  }

  /**
   * The single construction point, used both by get and by callers that already have the six
   * values. The arguments reach the constructor unchanged and in the same order.
   */
  public static TestViewModel newInstance(FeatureFlagsService featureFlagsService,
      YandexPrimaryLoginTypeProvider yandexPrimaryLoginTypeProvider,
      AuthRepository authRepository, RootHelper rootHelper, CoroutineScope coroutineScope,
      PushRepository pushRepository) {
    return new TestViewModel(featureFlagsService, yandexPrimaryLoginTypeProvider, authRepository, rootHelper, coroutineScope, pushRepository);
  }
}
