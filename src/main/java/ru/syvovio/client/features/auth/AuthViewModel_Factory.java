/*
 * Builds AuthViewModel from four dependencies: RootHelper, AuthRepository, AnalyticsTrackerRouter
 * and SubscriptionMigration. create() stores one provider for each, and get() resolves all four
 * and forwards them to newInstance(), which calls the view-model constructor. No instance is
 * cached, so every get() yields a new view model.
 */
package ru.syvovio.client.features.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration;
import ru.syvovio.client.features.root.RootHelper;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<SubscriptionMigration> subscriptionMigrationProvider;

  /**
   * Private constructor: instances come only through create(), which returns a new factory on each
   * call.
   */
  private AuthViewModel_Factory(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<SubscriptionMigration> subscriptionMigrationProvider) {
    this.rootHelperProvider = rootHelperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.subscriptionMigrationProvider = subscriptionMigrationProvider;
  }

  @Override
  public AuthViewModel get() {
    // Each provider is queried once per call, in the order rootHelper, authRepository,
    // analyticsTrackerRouter, subscriptionMigration. If any provider throws, the call ends before
    // a view model exists.
    return newInstance(rootHelperProvider.get(), authRepositoryProvider.get(), analyticsTrackerRouterProvider.get(), subscriptionMigrationProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<SubscriptionMigration> subscriptionMigrationProvider) {
    return new AuthViewModel_Factory(rootHelperProvider, authRepositoryProvider, analyticsTrackerRouterProvider, subscriptionMigrationProvider);
  }

  /**
   * Bypasses the providers entirely, so callers must supply all four objects themselves.
   */
  public static AuthViewModel newInstance(RootHelper rootHelper, AuthRepository authRepository,
      AnalyticsTrackerRouter analyticsTrackerRouter,
      SubscriptionMigration subscriptionMigration) {
    return new AuthViewModel(rootHelper, authRepository, analyticsTrackerRouter, subscriptionMigration);
  }
}
