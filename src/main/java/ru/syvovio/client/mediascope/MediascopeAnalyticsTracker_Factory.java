/*
 * Builds MediascopeAnalyticsTracker objects for Dagger from three providers, for a coroutine
 * scope, an advertising id provider and a preferences manager. create wraps the providers in a new
 * factory. Each get call pulls one value from every provider and passes them, in that order, to
 * newInstance, which calls the tracker constructor directly.
 */
package ru.syvovio.client.mediascope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.ads.AdvertisingIdProvider;
import ru.syvovio.client.common.PreferencesManager;

public final class MediascopeAnalyticsTracker_Factory implements Factory<MediascopeAnalyticsTracker> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<AdvertisingIdProvider> advertisingIdProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * The constructor is private, so create is the way to obtain a factory; it only stores the
   * providers and calls none of them.
   */
  private MediascopeAnalyticsTracker_Factory(Provider<CoroutineScope> coroutineScopeProvider,
                                            Provider<AdvertisingIdProvider> advertisingIdProvider,
                                            Provider<PreferencesManager> preferencesManagerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.advertisingIdProvider = advertisingIdProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public MediascopeAnalyticsTracker get() {
    // The factory keeps no tracker of its own, so every call asks each provider again and returns
    // a newly constructed tracker.
    return newInstance(coroutineScopeProvider.get(), advertisingIdProvider.get(), preferencesManagerProvider.get());
  }

  public static MediascopeAnalyticsTracker_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AdvertisingIdProvider> advertisingIdProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new MediascopeAnalyticsTracker_Factory(coroutineScopeProvider, advertisingIdProvider, preferencesManagerProvider);
  }

  /**
   * Lets callers that already hold the three values build a tracker without going through
   * providers.
   */
  public static MediascopeAnalyticsTracker newInstance(CoroutineScope coroutineScope,
                                                       AdvertisingIdProvider advertisingIdProvider,
                                                       PreferencesManager preferencesManager) {
    return new MediascopeAnalyticsTracker(coroutineScope, advertisingIdProvider, preferencesManager);
  }
}
