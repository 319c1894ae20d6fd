/*
 * Dagger factory that builds a HeartbeatHelper from a TrackerWrapper supplied by an injected
 * provider.
 */
package ru.syvovio.client.model.statistics;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.syvovio.client.model.statistics.trackers.TrackerWrapper;

public final class HeartbeatHelper_Factory implements Factory<HeartbeatHelper> {
  private final Provider<TrackerWrapper> trackerWrapperProvider;

  public HeartbeatHelper_Factory(Provider<TrackerWrapper> trackerWrapperProvider) {
    this.trackerWrapperProvider = trackerWrapperProvider;
  }

  @Override
  public HeartbeatHelper get() {
    // The provider is asked on every call, so each get returns a new HeartbeatHelper holding
    // whatever TrackerWrapper the provider hands back.
    return newInstance(trackerWrapperProvider.get());
  }

  public static HeartbeatHelper_Factory create(Provider<TrackerWrapper> trackerWrapperProvider) {
    return new HeartbeatHelper_Factory(trackerWrapperProvider);
  }

  public static HeartbeatHelper newInstance(TrackerWrapper trackerWrapper) {
    return new HeartbeatHelper(trackerWrapper);
  }
}
