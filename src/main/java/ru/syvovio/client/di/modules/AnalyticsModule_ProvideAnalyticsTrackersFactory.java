/*
 * Supplies the set of analytics trackers to the dependency graph. get pulls a context and three
 * tracker instances from their providers and passes them to the module's provideAnalyticsTrackers,
 * which builds the set. The static method lets a caller that already holds the arguments skip the
 * factory instance. A null set from the module is rejected with NullPointerException.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import ru.syvovio.client.analytics.AnalyticsTracker;
import ru.syvovio.client.analytics.trackers.FirebaseAnalyticsTracker;
import ru.syvovio.client.analytics.trackers.MyTrackerAnalyticsTracker;
import ru.syvovio.client.analytics.trackers.YandexAnalyticsTracker;

public final class AnalyticsModule_ProvideAnalyticsTrackersFactory implements Factory<Set<AnalyticsTracker>> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<YandexAnalyticsTracker> yandexAnalyticsTrackerProvider;

  private final Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider;

  private final Provider<MyTrackerAnalyticsTracker> myTrackerAnalyticsTrackerProvider;

  private AnalyticsModule_ProvideAnalyticsTrackersFactory(AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<YandexAnalyticsTracker> yandexAnalyticsTrackerProvider,
      Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider,
      Provider<MyTrackerAnalyticsTracker> myTrackerAnalyticsTrackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.yandexAnalyticsTrackerProvider = yandexAnalyticsTrackerProvider;
    this.firebaseAnalyticsTrackerProvider = firebaseAnalyticsTrackerProvider;
    this.myTrackerAnalyticsTrackerProvider = myTrackerAnalyticsTrackerProvider;
  }

  @Override
  public Set<AnalyticsTracker> get() {
    // Each call asks all four providers again, so whether the trackers are shared or new depends
    // on how those providers are scoped, not on this factory. An exception from any provider stops
    // the set from being built.
    return provideAnalyticsTrackers(module, contextProvider.get(), yandexAnalyticsTrackerProvider.get(), firebaseAnalyticsTrackerProvider.get(), myTrackerAnalyticsTrackerProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build the factory. It only stores the
   * providers; nothing is requested from them until get.
   */
  public static AnalyticsModule_ProvideAnalyticsTrackersFactory create(AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<YandexAnalyticsTracker> yandexAnalyticsTrackerProvider,
      Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider,
      Provider<MyTrackerAnalyticsTracker> myTrackerAnalyticsTrackerProvider) {
    return new AnalyticsModule_ProvideAnalyticsTrackersFactory(module, contextProvider, yandexAnalyticsTrackerProvider, firebaseAnalyticsTrackerProvider, myTrackerAnalyticsTrackerProvider);
  }

  public static Set<AnalyticsTracker> provideAnalyticsTrackers(AnalyticsModule instance,
      Context context, YandexAnalyticsTracker yandexAnalyticsTracker,
      FirebaseAnalyticsTracker firebaseAnalyticsTracker,
      MyTrackerAnalyticsTracker myTrackerAnalyticsTracker) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
    // consumers never receive a null set.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTrackers(context, yandexAnalyticsTracker, firebaseAnalyticsTracker, myTrackerAnalyticsTracker));
  }
}
