/*
 * Dagger factory that assembles a TrackerRouter from a Context and three tracker instances, each
 * obtained from its own provider. create only stores the four providers; the objects themselves
 * are fetched at get time and passed to newInstance.
 */
package ru.syvovio.client.model.statistics.trackers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerRouter_Factory implements Factory<TrackerRouter> {
  private final Provider<Context> contextProvider;

  private final Provider<YandexTracker> yandexTrackerProvider;

  private final Provider<FacebookTracker> facebookTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  public TrackerRouter_Factory(
      Provider<Context> contextProvider,
      Provider<YandexTracker> yandexTrackerProvider,
      Provider<FacebookTracker> facebookTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider) {
    this.contextProvider = contextProvider;
    this.yandexTrackerProvider = yandexTrackerProvider;
    this.facebookTrackerProvider = facebookTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
  }

  @Override
  public TrackerRouter get() {
    // Providers are read in constructor-argument order on every call, so each get yields a new
    // TrackerRouter and, depending on how the providers are scoped, possibly new trackers too.
    return newInstance(
        contextProvider.get(),
        yandexTrackerProvider.get(),
        facebookTrackerProvider.get(),
        firebaseTrackerProvider.get());
  }

  public static TrackerRouter_Factory create(
      Provider<Context> contextProvider,
      Provider<YandexTracker> yandexTrackerProvider,
      Provider<FacebookTracker> facebookTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider) {
    return new TrackerRouter_Factory(contextProvider, yandexTrackerProvider, facebookTrackerProvider, firebaseTrackerProvider);
  }

  /**
   * Static path for callers that already hold all four dependencies; get delegates here.
   */
  public static TrackerRouter newInstance(Context context, YandexTracker yandexTracker,
      FacebookTracker facebookTracker, FirebaseTracker firebaseTracker) {
    return new TrackerRouter(context, yandexTracker, facebookTracker, firebaseTracker);
  }
}
