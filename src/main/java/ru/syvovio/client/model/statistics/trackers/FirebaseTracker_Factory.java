/*
 * Dagger factory for FirebaseTracker; with no dependencies, create always returns one shared
 * factory, while get builds a fresh tracker each time.
 */
package ru.syvovio.client.model.statistics.trackers;

import dagger.internal.Factory;

public final class FirebaseTracker_Factory implements Factory<FirebaseTracker> {
  @Override
  public FirebaseTracker get() {
    return newInstance();
  }

  public static FirebaseTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseTracker newInstance() {
    return new FirebaseTracker();
  }

  /**
   * Creates the singleton lazily on first access to this holder.
   */
  private static final class InstanceHolder {
    private static final FirebaseTracker_Factory INSTANCE = new FirebaseTracker_Factory();
  }
}
