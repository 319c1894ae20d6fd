/*
 * Supplies FeatureFlagNameToFeatureFlagMapper objects for injection; the mapper takes no
 * constructor arguments, so get() just builds a new one on each call.
 */
package ru.syvovio.client.feature_flags.service;

import dagger.internal.Factory;

public final class FeatureFlagNameToFeatureFlagMapper_Factory implements Factory<FeatureFlagNameToFeatureFlagMapper> {
  @Override
  public FeatureFlagNameToFeatureFlagMapper get() {
    return newInstance();
  }

  public static FeatureFlagNameToFeatureFlagMapper_Factory create() {
    // Built lazily the first time InstanceHolder is touched, then shared by every caller.
    return InstanceHolder.INSTANCE;
  }

  public static FeatureFlagNameToFeatureFlagMapper newInstance() {
    return new FeatureFlagNameToFeatureFlagMapper();
  }

  private static final class InstanceHolder {
    static final FeatureFlagNameToFeatureFlagMapper_Factory INSTANCE = new FeatureFlagNameToFeatureFlagMapper_Factory();
  }
}
