/*
 * Dagger factory for FacebookTracker, which takes no dependencies, so one shared factory instance
 * serves every create call.
 */
package ru.syvovio.client.model.statistics.trackers;

import dagger.internal.Factory;

public final class FacebookTracker_Factory implements Factory<FacebookTracker> {
  @Override
  public FacebookTracker get() {
    return newInstance();
  }

  public static FacebookTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FacebookTracker newInstance() {
    return new FacebookTracker();
  }

  /**
   * Holder class delays building the shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final FacebookTracker_Factory INSTANCE = new FacebookTracker_Factory();
  }
}
