/*
 * Builds FavoriteManager objects for Dagger from five dependency providers. create() wraps the
 * providers in a factory, get() pulls one value from each provider and hands them to
 * newInstance(), and newInstance() calls the FavoriteManager constructor directly. The factory
 * keeps only the providers, so it holds no built objects between calls.
 */
package ru.syvovio.client.features.favorites.model;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.FavoritesRepository;
import ru.syvovio.client.model.network_old.NtFacade;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoriteManager_Factory implements Factory<FavoriteManager> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<NtFacade> ntFacadeProvider;

  // Private, so create() is the only way to obtain a factory. The providers are stored as given
  // and are not called until get().
  private FavoriteManager_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<NtFacade> ntFacadeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.ntFacadeProvider = ntFacadeProvider;
  }

  @Override
  public FavoriteManager get() {
    // Each call asks all five providers once, in constructor order, and returns a fresh
    // FavoriteManager. Two calls give two managers, and whether they share dependencies depends
    // only on what the providers return.
    return newInstance(coroutineScopeProvider.get(), authRepositoryProvider.get(), favoritesRepositoryProvider.get(), analyticsTrackerRouterProvider.get(), ntFacadeProvider.get());
  }

  public static FavoriteManager_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<NtFacade> ntFacadeProvider) {
    return new FavoriteManager_Factory(coroutineScopeProvider, authRepositoryProvider, favoritesRepositoryProvider, analyticsTrackerRouterProvider, ntFacadeProvider);
  }

  // Skips the providers so a caller that already holds the dependencies can build a manager.
  // Arguments are passed by position, so this order must match the FavoriteManager constructor.
  public static FavoriteManager newInstance(CoroutineScope coroutineScope,
      AuthRepository authRepository, FavoritesRepository favoritesRepository,
      AnalyticsTrackerRouter analyticsTrackerRouter, NtFacade ntFacade) {
    return new FavoriteManager(coroutineScope, authRepository, favoritesRepository, analyticsTrackerRouter, ntFacade);
  }
}
