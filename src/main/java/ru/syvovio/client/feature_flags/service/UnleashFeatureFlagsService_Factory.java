/*
 * Assembles UnleashFeatureFlagsService from seven collaborators: a coroutine scope, the
 * UnleashClient, three mappers, the FeatureFlagDao and the analytics router. create() captures one
 * provider per collaborator, and get() resolves them all and hands the values to newInstance(),
 * the only place here that calls the service constructor. Callers that already hold the objects
 * can call newInstance() directly and skip the providers.
 */
package ru.syvovio.client.feature_flags.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.calvevia.UnleashClient;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.storage.db.FeatureFlagDao;

public final class UnleashFeatureFlagsService_Factory implements Factory<UnleashFeatureFlagsService> {
  /**
   * Each field holds a provider, not a value, so the dependency is looked up only when a service
   * is built.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<UnleashClient> unleashClientProvider;

  private final Provider<FeatureFlagNameToFeatureFlagMapper> featureFlagNameToFeatureFlagMapperProvider;

  private final Provider<FeatureFlagNameToUnleashToggleNameMapper> featureFlagNameToUnleashToggleNameMapperProvider;

  private final Provider<StringToFeatureFlagPayloadMapper> stringToFeatureFlagPayloadMapperProvider;

  private final Provider<FeatureFlagDao> featureFlagDaoProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  /**
   * Private, so instances come only from create(); each provider stays unresolved until get()
   * runs.
   */
  private UnleashFeatureFlagsService_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<UnleashClient> unleashClientProvider,
      Provider<FeatureFlagNameToFeatureFlagMapper> featureFlagNameToFeatureFlagMapperProvider,
      Provider<FeatureFlagNameToUnleashToggleNameMapper> featureFlagNameToUnleashToggleNameMapperProvider,
      Provider<StringToFeatureFlagPayloadMapper> stringToFeatureFlagPayloadMapperProvider,
      Provider<FeatureFlagDao> featureFlagDaoProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.unleashClientProvider = unleashClientProvider;
    this.featureFlagNameToFeatureFlagMapperProvider = featureFlagNameToFeatureFlagMapperProvider;
    this.featureFlagNameToUnleashToggleNameMapperProvider = featureFlagNameToUnleashToggleNameMapperProvider;
    this.stringToFeatureFlagPayloadMapperProvider = stringToFeatureFlagPayloadMapperProvider;
    this.featureFlagDaoProvider = featureFlagDaoProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
  }

  @Override
  public UnleashFeatureFlagsService get() {
    // Providers are read in constructor-argument order, each once per call. A fresh service is
    // built every time, so a single shared service depends on how this factory is used, not on the
    // factory itself.
    return newInstance(coroutineScopeProvider.get(), unleashClientProvider.get(), featureFlagNameToFeatureFlagMapperProvider.get(), featureFlagNameToUnleashToggleNameMapperProvider.get(), stringToFeatureFlagPayloadMapperProvider.get(), featureFlagDaoProvider.get(), analyticsTrackerRouterProvider.get());
  }

  /**
   * Each call returns a new factory. All seven provider types differ, so passing them in the wrong
   * order fails to compile.
   */
  public static UnleashFeatureFlagsService_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<UnleashClient> unleashClientProvider,
      Provider<FeatureFlagNameToFeatureFlagMapper> featureFlagNameToFeatureFlagMapperProvider,
      Provider<FeatureFlagNameToUnleashToggleNameMapper> featureFlagNameToUnleashToggleNameMapperProvider,
      Provider<StringToFeatureFlagPayloadMapper> stringToFeatureFlagPayloadMapperProvider,
      Provider<FeatureFlagDao> featureFlagDaoProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    return new UnleashFeatureFlagsService_Factory(coroutineScopeProvider, unleashClientProvider, featureFlagNameToFeatureFlagMapperProvider, featureFlagNameToUnleashToggleNameMapperProvider, stringToFeatureFlagPayloadMapperProvider, featureFlagDaoProvider, analyticsTrackerRouterProvider);
  }

  /**
   * Builds the service straight from ready objects, with no provider lookups and no checks on the
   * arguments; any null passed in reaches the service constructor unchanged.
   */
  public static UnleashFeatureFlagsService newInstance(CoroutineScope coroutineScope,
      UnleashClient unleashClient,
      FeatureFlagNameToFeatureFlagMapper featureFlagNameToFeatureFlagMapper,
      FeatureFlagNameToUnleashToggleNameMapper featureFlagNameToUnleashToggleNameMapper,
      StringToFeatureFlagPayloadMapper stringToFeatureFlagPayloadMapper,
      FeatureFlagDao featureFlagDao, AnalyticsTrackerRouter analyticsTrackerRouter) {
    return new UnleashFeatureFlagsService(coroutineScope, unleashClient, featureFlagNameToFeatureFlagMapper, featureFlagNameToUnleashToggleNameMapper, stringToFeatureFlagPayloadMapper, featureFlagDao, analyticsTrackerRouter);
  }
}
