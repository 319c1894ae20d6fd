/*
 * Supplies AnalyticsTrackerRouter objects for Dagger, keeping one provider for each constructor
 * dependency. On each get, the coroutine scope and the tracker set are resolved right away. The
 * AuthRepository provider is handed over unresolved, which leaves the router to decide when to
 * fetch the repository.
 */
package ru.syvovio.client.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.data.repository.AuthRepository;

public final class AnalyticsTrackerRouter_Factory implements Factory<AnalyticsTrackerRouter> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Set<AnalyticsTracker>> analyticsTrackersProvider;

  private AnalyticsTrackerRouter_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Set<AnalyticsTracker>> analyticsTrackersProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.analyticsTrackersProvider = analyticsTrackersProvider;
  }

  @Override
  public AnalyticsTrackerRouter get() {
    // The auth provider is not resolved here, because newInstance takes a Provider for that
    // argument rather than an AuthRepository.
    return newInstance(coroutineScopeProvider.get(), authRepositoryProvider, analyticsTrackersProvider.get());
  }

  public static AnalyticsTrackerRouter_Factory create(Provider<CoroutineScope> coroutineScopeProvider, Provider<AuthRepository> authRepositoryProvider, Provider<Set<AnalyticsTracker>> analyticsTrackersProvider) {
    return new AnalyticsTrackerRouter_Factory(coroutineScopeProvider, authRepositoryProvider, analyticsTrackersProvider);
  }

  /**
   * Lets callers build a router directly from values they already hold, without going through the
   * stored providers.
   */
  public static AnalyticsTrackerRouter newInstance(CoroutineScope coroutineScope, javax.inject.Provider<AuthRepository> authRepository, Set<AnalyticsTracker> analyticsTrackers) {
    return new AnalyticsTrackerRouter(coroutineScope, authRepository, analyticsTrackers);
  }
}
